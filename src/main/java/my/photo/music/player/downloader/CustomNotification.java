/*
 * Plays songs on SongService's shared MediaPlayer and posts the ongoing player notification for
 * the current song. playSong resets and starts the player, clears SONG_PAUSED and, where
 * SongService marks lock-screen controls as supported, writes the song's metadata to its
 * RemoteControlClient. It then calls GenerateCustomNotification, which reads SONGS_LIST at
 * SONG_NUMBER and SONG_PAUSED from PlayerConstants to fill a custom RemoteViews layout. setAction
 * gives each button its own broadcast PendingIntent to NotificationBroadcast.
 */
package my.photo.music.player.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.io.IOException;

import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;

/**
 * The player notification (id 1111): the current song of PlayerConstants.SONGS_LIST and buttons
 * that send NotificationBroadcast its play, pause, next, previous and delete actions.
 */
public class CustomNotification {
    /**
     * A fixed id, so each notify call replaces the earlier notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 1111;
    /**
     * Used both to create the channel and by the builder; creating a channel again with the same
     * id does not add a second one.
     */
    static final String CHANNEL_ID = "player";
    Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    /**
     * Posts, or replaces, the notification for SONGS_LIST[SONG_NUMBER]. It shows the play button
     * while SONG_PAUSED is set and the pause button otherwise.
     */
    public void GenerateCustomNotification() {
        // SONG_NUMBER must be a valid index into SONGS_LIST, or get throws.
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.player_notification);
        views.setTextViewText(R.id.player_notification_title, item.getTitle());
        views.setTextViewText(R.id.player_notification_artist, item.getArtist());
        // Exactly one of play and pause is visible; GONE also frees the hidden button's space.
        if (PlayerConstants.SONG_PAUSED) {
            views.setViewVisibility(R.id.player_notification_play, View.VISIBLE);
            views.setViewVisibility(R.id.player_notification_pause, View.GONE);
        } else {
            views.setViewVisibility(R.id.player_notification_play, View.GONE);
            views.setViewVisibility(R.id.player_notification_pause, View.VISIBLE);
        }
        // Each button gets a distinct action and request code; with FLAG_UPDATE_CURRENT, later
        // calls reuse and update these PendingIntents rather than creating more.
        setAction(views, R.id.player_notification_play, "com.tutorialsface.audioplayer.play", 1);
        setAction(views, R.id.player_notification_pause, "com.tutorialsface.audioplayer.pause", 2);
        setAction(views, R.id.player_notification_next, "com.tutorialsface.audioplayer.next", 3);
        setAction(views, R.id.player_notification_previous, "com.tutorialsface.audioplayer.previous", 4);
        setAction(views, R.id.player_notification_delete, "com.tutorialsface.audioplayer.delete", 5);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later show a notification only through a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW posts the notification without a sound.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.player_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOngoing keeps the user from swiping it away; the title and artist are also set as
        // plain content text.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.default_album_art)
                .setContentTitle(item.getTitle())
                .setContentText(item.getArtist())
                .setCustomContentView(views)
                .setOngoing(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void setAction(RemoteViews views, int viewId, String action, int requestCode) {
        Intent intent = new Intent(context, NotificationBroadcast.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }

    /**
     * Plays the file at path on SongService.mp from its start, clears SONG_PAUSED, shows the item
     * on the lock screen and refreshes the notification. SongService must be running.
     */
    public void playSong(String path, MediaItem item) {
        try {
            // reset returns the player to its idle state, so setDataSource is allowed whatever
            // state the previous song left it in.
            SongService.mp.reset();
            SongService.mp.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            SongService.mp.prepare();
            SongService.mp.start();
        } catch (IOException e) {
            Log.e("CustomNotification", "cannot play " + path, e);
        }
        PlayerConstants.SONG_PAUSED = false;
        if (SongService.currentVersionSupportLockScreenControls) {
            // editMetadata(true) clears the earlier song's metadata, so no old field stays on the
            // lock screen.
            RemoteControlClient.MetadataEditor metadataEditor = SongService.remoteControlClient.editMetadata(true);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, item.getTitle());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, item.getArtist());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, item.getAlbum());
            metadataEditor.apply();
            SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
        // With SONG_PAUSED now false, the notification shows the pause button.
        GenerateCustomNotification();
    }
}
