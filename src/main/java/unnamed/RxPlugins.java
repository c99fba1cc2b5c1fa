package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.Callable;

/**
 * The scheduler hook that RxJavaPlugins lacks.
 */
public final class RxPlugins {
    /**
     * RxJavaPlugins has no init handler for this one: the callable's scheduler is returned as it
     * is, and neither may be null.
     */
    public static Scheduler initTrampolineScheduler(Callable<Scheduler> defaultScheduler) {
        ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
        try {
            return ObjectHelper.requireNonNull(defaultScheduler.call(), "Scheduler Callable result can't be null");
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
