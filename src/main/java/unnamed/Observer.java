package unnamed;

import org.reactivestreams.Subscription;

/**
 * Receives a Subscription first, then items, then at most one terminal signal, either onError or
 * onComplete. Every signal is taken and ignored unless an implementation overrides it.
 */
public interface Observer<T> {
    default void onSubscribe(Subscription s) {}

    default void onNext(T t) {}

    default void onError(Throwable t) {}

    default void onComplete() {}
}
