package unnamed;

import io.reactivex.Emitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * An emitter that can hold a resource and report whether it has been disposed.
 *
 * @param <T> the value type to signal
 */
public interface SafeEmitter<T> extends Emitter<T> {
    /**
     * Sets a Disposable on this emitter.
     *
     * @param d the disposable
     */
    void setDisposable(Disposable d);

    /**
     * Sets a Cancellable on this emitter.
     *
     * @param c the cancellable resource
     */
    void setCancellable(Cancellable c);

    /**
     * Returns whether the sequence has been disposed.
     *
     * @return true if the sequence has been disposed
     */
    boolean isDisposed();
}
