/*
 * One group of a group-by stream: it carries the group key and hands every subscriber and signal
 * to a State object. create builds that State from the buffer size, the parent group-by observer,
 * the key and the delay-error flag. onNext, onError and onComplete pass values to the State
 * unchanged.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.observables.GroupedObservable;

/**
 * A group whose signals are forwarded to its group state.
 *
 * @param <K> the key type
 * @param <T> the value type
 */
public final class GroupedUnicast<K, T> extends GroupedObservable<K, T> {

    public final ObservableGroupBy.State<T, K> state;

    public GroupedUnicast(K key, ObservableGroupBy.State<T, K> state) {
        super(key);
        this.state = state;
    }

    public static <T, K> GroupedUnicast<K, T> create(K key, int bufferSize, io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver<?, K, T> parent, boolean delayError) {
        ObservableGroupBy.State<T, K> state = new ObservableGroupBy.State<>(bufferSize, parent, key, delayError);
        return new GroupedUnicast<>(key, state);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        state.subscribe(observer);
    }

    public void onNext(T value) {
        state.onNext(value);
    }

    public void onError(Throwable e) {
        state.onError(e);
    }

    public void onComplete() {
        state.onComplete();
    }

}
