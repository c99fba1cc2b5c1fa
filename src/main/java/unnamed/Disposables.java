/*
 * Factory for RxJava disposables. empty() returns the shared empty-disposable singleton, and
 * fromRunnable throws NullPointerException on a null runnable before wrapping it.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class Disposables
{
  public static Disposable empty()
  {
    return EmptyDisposable.INSTANCE;
  }

  public static Disposable fromRunnable(Runnable run)
  {
    ObjectHelper.requireNonNull(run, "run is null");

    return new RunnableDisposable(run);
  }
}
