package unnamed;

import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class SchedulerWarmup {
    /**
     * Loads RxJava's shared trampoline scheduler ahead of its first use.
     */
    public static void init() {
        TrampolineScheduler.instance();
    }
}
