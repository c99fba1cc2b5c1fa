/*
 * Reimplements the per-key group state that RxJava's groupBy uses. The parent GroupByObserver
 * pushes values and terminal events into State through onNext, onError and onComplete. State
 * queues them until its single Observer subscribes. Delivery is serialized by the AtomicInteger
 * that State extends, used as a work-in-progress counter: whichever thread raises it from zero
 * runs drain and consumes the queue, while the other threads only bump the count. Disposing a
 * group tells the parent to cancel that key.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the group state of GroupedUnicast; RxJava's own State is package-private.
 */
public final class ObservableGroupBy {

    /**
     * A unicast group: values are queued until its one Observer subscribes, then drained to it.
     * Disposing it cancels the group's key in the parent.
     */
    public static final class State<T, K> extends AtomicInteger implements Disposable, ObservableSource<T> {
        public final K key;
        /**
         * A single-producer, single-consumer queue. The drain counter guarantees one consumer, and
         * the offers in onNext must not overlap.
         */
        public final SpscLinkedArrayQueue<T> queue;
        public final io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver<?, K, T> parent;
        public final boolean delayError;

        public volatile boolean done;
        /**
         * Not volatile. It is written before the volatile done in onError and read only after
         * reading done, which makes it visible to the drainer.
         */
        public Throwable error;

        public final AtomicBoolean cancelled = new AtomicBoolean();
        public final AtomicBoolean once = new AtomicBoolean();
        public final AtomicReference<Observer<? super T>> actual = new AtomicReference<>();

        public State(int bufferSize, io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver<?, K, T> parent, K key, boolean delayError) {
            this.queue = new SpscLinkedArrayQueue<>(bufferSize);
            this.parent = parent;
            this.key = key;
            this.delayError = delayError;
        }

        @Override
        public void dispose() {
            // If no drain is running, this thread does the cleanup itself and leaves the counter
            // raised, so no later drain delivers. If one is running, the raised count makes it
            // loop, and checkTerminated sees the cancel.
            if (cancelled.compareAndSet(false, true) && getAndIncrement() == 0) {
                actual.lazySet(null);
                parent.cancel(key);
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled.get();
        }

        @Override
        public void subscribe(Observer<? super T> observer) {
            // A second subscriber gets onSubscribe and an immediate IllegalStateException error,
            // and the first subscriber keeps the group.
            if (!once.compareAndSet(false, true)) {
                EmptyDisposable.error(new IllegalStateException("Only one Observer allowed!"), observer);
                return;
            }
            // onSubscribe comes before the observer is stored, so an observer that disposes inside
            // onSubscribe is never stored as a live target. The cancelled check below drops it.
            observer.onSubscribe(this);
            actual.lazySet(observer);
            if (cancelled.get()) {
                actual.lazySet(null);
            } else {
                drain();
            }
        }

        /**
         * A value offered before anyone subscribes stays queued, since drain skips delivery while
         * actual is null.
         */
        public void onNext(T t) {
            queue.offer(t);
            drain();
        }

        public void onError(Throwable e) {
            // The error is stored before done is set, so a drainer that sees done also sees the
            // error.
            error = e;
            done = true;
            drain();
        }

        public void onComplete() {
            done = true;
            drain();
        }

        /**
         * Only the thread that raises the counter from 0 delivers; the others leave their work to it.
         */
        void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            // missed counts the signals this pass accounts for. addAndGet subtracts them, and any
            // signal that arrived meanwhile leaves a nonzero count and forces another pass.
            int missed = 1;
            Observer<? super T> a = actual.get();
            for (;;) {
                if (a != null) {
                    for (;;) {
                        // done is read before polling. If done was true and the poll then found
                        // nothing, no value can still be on its way.
                        boolean d = done;
                        T v = queue.poll();
                        boolean empty = v == null;
                        if (checkTerminated(d, empty, a)) {
                            return;
                        }
                        if (empty) {
                            break;
                        }
                        a.onNext(v);
                    }
                }
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
                // Picks up an observer that subscribed while the previous pass ran with none.
                if (a == null) {
                    a = actual.get();
                }
            }
        }

        /**
         * Without delayError an error overtakes the queued values; with it, it waits behind them.
         */
        boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
            if (cancelled.get()) {
                // A cancelled group drops its queued values and cancels its key in the parent.
                // Both dispose and this path can reach the parent for the same key.
                queue.clear();
                parent.cancel(key);
                actual.lazySet(null);
                return true;
            }
            if (!d) {
                return false;
            }
            Throwable e = error;
            // Example with queue [1, 2] followed by an error: without delayError the observer gets
            // only onError, and with delayError it gets 1, 2 and then onError.
            if (e != null && !delayError) {
                queue.clear();
            } else if (!empty) {
                return false;
            }
            actual.lazySet(null);
            if (e != null) {
                a.onError(e);
            } else {
                a.onComplete();
            }
            return true;
        }
    }
}
