/*
 * Builds the ongoing notification for an active recording. On Android 8 and later, the channel it
 * posts to is registered first, on every call, so the first notification never targets a missing
 * channel. Each getInstance call returns a new helper around the given context.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.qualato.audiorecorder.R;

/**
 * The notification that the recording service shows while it records.
 */
public class NotificationHelper {
    /**
     * The channel id shared by channel creation and the builder. Both must match or the
     * notification has no channel.
     */
    public static final String RECORDING_CHANNEL_ID = "recording";
    public static final int RECORDING_NOTIFICATION_ID = 101;

    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public static NotificationHelper getInstance(Context context) {
        return new NotificationHelper(context);
    }

    public Notification createRecordingNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on every call is harmless. Low importance shows the notification without sound.
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    RECORDING_CHANNEL_ID, context.getString(R.string.recording_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, RECORDING_CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(context.getString(R.string.recording_notification_title))
                .setOngoing(true)
                .build();
    }
}
