/*
 * Three logging hooks that take a tag and do nothing with it.
 */
package unnamed;

public class RecordingLogger {
    public static void logStart(int tag) {
    }

    public static void logPause(int tag) {
    }

    public static void logStop(int tag) {
    }
}
