package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs tasks on the calling thread, queued behind the one running; RxJava's own has a private
 * constructor, so its workers are handed on.
 */
public final class TrampolineScheduler extends Scheduler {
    @Override
    public Worker createWorker() {
        return Schedulers.trampoline().createWorker();
    }
}
