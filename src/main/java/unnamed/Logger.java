package unnamed;

import android.util.Log;

/**
 * Writes the app's messages and errors to logcat.
 */
public final class Logger {
    public static final String TAG = "AudioRecorder";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
