package unnamed;

import android.content.Context;

/** SKELETON: the recording issue fills it. */
public class NotificationHelper {
    public static NotificationHelper getInstance(Context context) {
        return new NotificationHelper();
    }
}
