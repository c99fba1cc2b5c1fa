package unnamed;

/**
 * Receives a Subscription first, then items, then at most one terminal signal, either onError or
 * onComplete.
 */
public interface Observer<T> {
    void onSubscribe(Subscription s);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
