package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named background worker: runs posted tasks one at a time on its own thread.
 */
public class ServiceState {

    public final HandlerThread thread;
    public final Handler handler;

    public ServiceState(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Drops the tasks that have not started yet.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ends the thread once the task at hand is done.
     */
    public void release() {
        thread.quitSafely();
    }
}
