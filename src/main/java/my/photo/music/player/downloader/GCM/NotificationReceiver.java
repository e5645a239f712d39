package my.photo.music.player.downloader.GCM;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * OneSignal handler for push notifications received while the app runs; it only logs them.
 */
public class NotificationReceiver implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        Log.d("NotificationReceiver", "notificationReceived: " + notification);
    }
}
