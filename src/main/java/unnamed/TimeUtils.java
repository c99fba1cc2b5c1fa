/*
 * Formats elapsed time as clock text, with two-digit fields and US digits.
 */
package unnamed;

import java.util.Locale;

public class TimeUtils {

    /**
     * 65 gives "01:05"; an hour or more gives "1:01:05".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        // Minutes wrap at 60 because whole hours go to their own field: 3665 seconds gives
        // 1:01:05.
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static String formatTime(long millis) {
        return formatDuration(millis / 1000L);
    }
}
