/*
 * RxJava scheduler that gives out a fresh NewThreadWorker on each createWorker call, each built
 * from this scheduler's thread factory. The static block builds the default factory once, with the
 * RxNewThreadScheduler name prefix and a priority taken from a system property.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler
{

  public static final RxThreadFactory DEFAULT_THREAD_FACTORY;

  static
  {
    // The property is clamped into the valid thread priority range. For example, 15 becomes 10, 0
    // becomes 1, and an unset property gives 5.
    int priority =
        Math.max(
            Thread.MIN_PRIORITY,
            Math.min(
                Thread.MAX_PRIORITY,
                Integer.getInteger(
                    "rx2.newthread-priority",
                    Thread.NORM_PRIORITY)));
    DEFAULT_THREAD_FACTORY =
        new RxThreadFactory(
            "RxNewThreadScheduler", priority);
  }

  public final ThreadFactory threadFactory;

  public NewThreadScheduler()
  {
    this(DEFAULT_THREAD_FACTORY);
  }

  /**
   * Every worker uses this factory. A null factory is not rejected here.
   */
  public NewThreadScheduler(
      ThreadFactory threadFactory)
  {
    this.threadFactory = threadFactory;
  }

  @Override
  public Scheduler.Worker createWorker()
  {
    return new NewThreadWorker(threadFactory);
  }
}
