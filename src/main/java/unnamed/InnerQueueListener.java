/*
 * Callbacks an InnerQueuedObserver reports to; each names its source observer, except onComplete.
 */
package unnamed;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerQueueListener<T> {
    void onSubscribe(InnerQueuedObserver<T> innerQueuedObserver);

    void onNext(InnerQueuedObserver<T> innerQueuedObserver, T t);

    void onError(InnerQueuedObserver<T> innerQueuedObserver, Throwable th);

    void onComplete();
}
