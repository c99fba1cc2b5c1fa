/*
 * Creates the shared computation, single and io schedulers when this class is first loaded, by
 * handing factory Callables to RxJavaPlugins, and keeps the io result in SCHEDULER. Each Callable
 * returns its holder class's INSTANCE. A holder class builds its scheduler only when first
 * touched, so creation happens inside the plugin call.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Holds the shared scheduler instances and registers their factories with the plugin hooks.
 */
public final class SchedulerHolder {

    public static final class SingleCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SingleHolder.INSTANCE;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class ComputationCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ComputationHolder.INSTANCE;
        }
    }

    public static final class TrampolineCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return TrampolineHolder.INSTANCE;
        }
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new IoScheduler();
    }

    public static final class TrampolineHolder {
        /**
         * This is the unqualified TrampolineScheduler, not the library class named in the static
         * block.
         */
        public static final Scheduler INSTANCE = new TrampolineScheduler();
    }

    public static final class IoCallable implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return IoHolder.INSTANCE;
        }
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }

    /**
     * Passes SCHEDULER through the io hook on every call, so a hook set later still applies.
     */
    public static Scheduler getScheduler() {
        return RxJavaPlugins.onIoScheduler(SCHEDULER);
    }

    public static final Scheduler SCHEDULER;

    static {
        RxJavaPlugins.initComputationScheduler(new ComputationCallable());
        RxJavaPlugins.initSingleScheduler(new SingleCallable());
        // initIoScheduler returns the created scheduler, which is why the final SCHEDULER is
        // assigned here.
        SCHEDULER = RxJavaPlugins.initIoScheduler(new IoCallable());
        io.reactivex.internal.schedulers.TrampolineScheduler.instance();
        RxPlugins.initTrampolineScheduler(new TrampolineCallable());
    }

}
