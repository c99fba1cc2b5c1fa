/*
 * Exercises RxJava pieces through observable results and call counts. These are
 * ObservableDoOnEach's callback order and failure handling, HandlerScheduler on the main looper,
 * NewThreadScheduler and SchedulerHolder's scheduler factories. Disposables and GroupedUnicast's
 * single-observer buffering are also covered. Tests that install RxJavaPlugins hooks rely on the
 * reset after each test, so no hook carries into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RxTest {
    /**
     * Records callback order; JUnit builds a new instance for each test, so each test starts with
     * an empty list.
     */
    private final List<String> log = new ArrayList<>();

    @After
    public void resetPlugins() {
        // Clears the error handler and io scheduler hook that some tests install globally.
        RxJavaPlugins.reset();
    }

    @Test
    public void doOnEachRunsCallbacksBeforeEachSignalAndAfterTerminateLast() {
        new ObservableDoOnEach<>(Observable.just(1, 2), v -> log.add("next " + v), e -> log.add("error"),
                () -> log.add("complete"), () -> log.add("after"))
                .subscribe(v -> log.add("got " + v), e -> log.add("got error"), () -> log.add("got complete"));
        // Each side callback runs before its downstream signal, and the after-terminate action
        // runs last, after downstream completion.
        assertEquals(Arrays.asList("next 1", "got 1", "next 2", "got 2", "complete", "got complete", "after"), log);
    }

    @Test
    public void doOnEachFailingOnNextDisposesUpstreamAndErrors() {
        PublishSubject<Integer> subject = PublishSubject.create();
        RuntimeException boom = new RuntimeException("boom");
        TestObserver<Integer> to = new ObservableDoOnEach<Integer>(subject, v -> { throw boom; },
                e -> log.add("error " + e.getMessage()), () -> log.add("complete"), () -> log.add("after")).test();
        // The throwing onNext callback disposes the subject's subscription and passes the
        // exception to the error callback and downstream. The complete callback is skipped, but
        // the after action still runs.
        subject.onNext(1);
        assertFalse(subject.hasObservers());
        to.assertNoValues().assertError(boom);
        assertEquals(Arrays.asList("error boom", "after"), log);
    }

    @Test
    public void handlerSchedulerRunsTasksOnItsHandler() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Errors thrown by scheduled tasks go to the plugin error handler, which here keeps the
        // last one.
        RxJavaPlugins.setErrorHandler(error::set);
        AtomicInteger runs = new AtomicInteger();
        HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), true);

        scheduler.scheduleDirect(runs::incrementAndGet);
        Disposable cancelled = scheduler.scheduleDirect(runs::incrementAndGet, 1, TimeUnit.SECONDS);
        cancelled.dispose();
        scheduler.scheduleDirect(() -> { throw new IllegalStateException("task"); });
        Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(runs::incrementAndGet, 1, TimeUnit.SECONDS);
        // Nothing has run before the looper's queued tasks, including delayed ones, are executed
        // below.
        assertEquals(0, runs.get());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Two runs: the direct task and the worker's delayed task; the disposed task never ran.
        assertEquals(2, runs.get());
        assertTrue(cancelled.isDisposed());
        assertEquals("task", error.get().getMessage());

        worker.schedule(runs::incrementAndGet, 1, TimeUnit.SECONDS);
        // Disposing the worker drops its pending task. Later schedule calls return the shared
        // empty disposable without queuing, so the count stays at 2.
        worker.dispose();
        assertTrue(worker.isDisposed());
        assertSame(Disposables.empty(), worker.schedule(runs::incrementAndGet));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertEquals(2, runs.get());
    }

    @Test
    public void newThreadSchedulerRunsOnItsOwnThread() throws Exception {
        AtomicReference<String> name = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Scheduler.Worker worker = new NewThreadScheduler().createWorker();
        worker.schedule(() -> { name.set(Thread.currentThread().getName()); done.countDown(); });
        // Waits up to five seconds for the task to run on the worker's thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        worker.dispose();
        assertTrue(name.get().startsWith("RxNewThreadScheduler-"));
    }

    @Test
    public void schedulerHolderGivesEachKindItsOwnAndHooksIo() throws Exception {
        // The computation and single callables return schedulers of their kind; the trampoline
        // callable returns the shared INSTANCE.
        assertTrue(new SchedulerHolder.ComputationCallable().call() instanceof ComputationScheduler);
        assertTrue(new SchedulerHolder.SingleCallable().call() instanceof SingleScheduler);
        assertSame(SchedulerHolder.TrampolineHolder.INSTANCE, new SchedulerHolder.TrampolineCallable().call());
        assertTrue(SchedulerHolder.getScheduler() instanceof IoScheduler);
        Scheduler other = new TrampolineScheduler();
        // getScheduler passes through the io hook, so once it is set the hook's replacement comes
        // back.
        RxJavaPlugins.setIoSchedulerHandler(s -> other);
        assertSame(other, SchedulerHolder.getScheduler());

        AtomicInteger runs = new AtomicInteger();
        // The trampoline runs the task on the calling thread before scheduleDirect returns, so the
        // count is already 1.
        SchedulerHolder.TrampolineHolder.INSTANCE.scheduleDirect(runs::incrementAndGet);
        assertEquals(1, runs.get());
    }

    @Test
    public void disposables() {
        // empty() is already disposed.
        assertTrue(Disposables.empty().isDisposed());
        AtomicInteger runs = new AtomicInteger();
        Disposable d = Disposables.fromRunnable(runs::incrementAndGet);
        assertFalse(d.isDisposed());
        d.dispose();
        // A second dispose does nothing, so the runnable runs once.
        d.dispose();
        assertTrue(d.isDisposed());
        assertEquals(1, runs.get());
        // A null runnable is refused at once with the message "run is null".
        assertEquals("run is null", assertThrows(NullPointerException.class, () -> Disposables.fromRunnable(null)).getMessage());
    }

    @Test
    public void groupedUnicastBuffersUntilItsOneObserverComes() {
        // Key "k", 16 as the buffer size and delayError false; create also takes the parent
        // group-by observer.
        GroupedUnicast<String, Integer> group = GroupedUnicast.create("k", 16,
                new io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver<Object, String, Integer>(
                        new TestObserver<>(), v -> "k", v -> 0, 16, false), false);
        // A value sent before any subscriber is buffered and delivered when the first observer
        // subscribes.
        group.onNext(1);
        TestObserver<Integer> to = group.test();
        group.onNext(2);
        group.onComplete();
        to.assertResult(1, 2);
        // A second observer gets IllegalStateException, as the group serves only one.
        group.test().assertError(IllegalStateException.class);
    }
}
