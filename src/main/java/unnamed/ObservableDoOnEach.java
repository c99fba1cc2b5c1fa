/*
 * Runs side-effect callbacks on each signal of a source before passing the signal on.
 * subscribeActual wraps the downstream observer in a DoOnEachObserver. That observer calls the
 * matching callback, forwards the signal, and after a terminal event runs onAfterTerminate. A done
 * flag allows one terminal event, and a callback that throws becomes an error sent downstream. All
 * four callbacks are called without null checks, so each must be non-null.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableDoOnEach<T> extends AbstractObservable<T, T> {

    public final Consumer<? super T> onNextConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final Action onCompleteAction;

    public final Action onAfterTerminate;

    public ObservableDoOnEach(ObservableSource<T> source, Consumer<? super T> onNextConsumer,
                              Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction, Action onAfterTerminate) {
        super(source);
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminate = onAfterTerminate;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        source.subscribe(new DoOnEachObserver<>(observer,
                onNextConsumer, onErrorConsumer, onCompleteAction, onAfterTerminate));
    }

    public static final class DoOnEachObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final Consumer<? super T> onNextConsumer;
        public final Consumer<? super Throwable> onErrorConsumer;
        public final Action onCompleteAction;
        public final Action onAfterTerminate;

        public Disposable upstream;

        public DoOnEachObserver(Observer<? super T> actual, Consumer<? super T> onNextConsumer,
                                Consumer<? super Throwable> onErrorConsumer, Action onCompleteAction, Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextConsumer = onNextConsumer;
            this.onErrorConsumer = onErrorConsumer;
            this.onCompleteAction = onCompleteAction;
            this.onAfterTerminate = onAfterTerminate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate refuses a second onSubscribe by disposing the new
            // Disposable and reporting it. The downstream receives this observer, so its dispose
            // and isDisposed reach the upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        /**
         * Set once a terminal event is under way. Later onNext and onComplete calls are dropped,
         * and a later onError goes to RxJavaPlugins.
         */
        public boolean done;

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            try {
                onNextConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A throwing onNext callback cancels the upstream and ends the sequence with that
                // error; the value is never forwarded.
                upstream.dispose();
                onError(e);
                return;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;

            try {
                onErrorConsumer.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If the error callback throws, the downstream gets both errors: a source error E
                // and a callback failure F arrive as CompositeException(E, F).
                t = new CompositeException(t, e);
            }

            downstream.onError(t);

            try {
                // Runs after the downstream has its terminal signal, so a failure here can only go
                // to RxJavaPlugins.
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            try {
                onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }
            // Set only after onCompleteAction succeeds. A failing action can then still pass
            // through onError, which sends that failure downstream instead of completion.
            done = true;

            downstream.onComplete();

            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
