package my.photo.music.player.downloader;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

/**
 * Plays PlayerConstants.SONGS_LIST with the one shared MediaPlayer mp. Each start plays
 * SONGS_LIST[SONG_NUMBER]; SONG_CHANGE_HANDLER plays the song SONG_NUMBER names after the controls
 * have moved it. mp exists from onCreate until onDestroy and is null otherwise.
 */
public class SongService extends Service {
    public static MediaPlayer mp;
    public static Random rand = new Random();
    public static boolean shuffle = false;
    public static boolean isclose = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    public static RemoteControlClient remoteControlClient;
    AudioManager audioManager;
    ComponentName remoteComponentName;
    CustomNotification customNotification;
    // Sends PROGRESSBAR_HANDLER {elapsed ms, total ms, elapsed ms} every 200 ms while mp plays; the
    // seek bars take the elapsed ms as progress, their maximum being the duration.
    Handler progressHandler = new Handler(Looper.getMainLooper());
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mp != null && mp.isPlaying() && PlayerConstants.PROGRESSBAR_HANDLER != null) {
                Integer[] progress = new Integer[]{mp.getCurrentPosition(), mp.getDuration(), mp.getCurrentPosition()};
                PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, progress));
            }
            progressHandler.postDelayed(this, 200);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Repeat plays the same song again; otherwise nextControl moves on (shuffle or the
                // next song, wrapping) and posts SONG_CHANGE_HANDLER.
                if (PlayerConstants.SONG_REPEAT) {
                    playSong();
                } else {
                    Controls.nextControl(getApplicationContext());
                }
            }
        });
        customNotification = new CustomNotification(getApplicationContext());
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                playSong();
            }
        };

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        remoteComponentName = new ComponentName(getApplicationContext(), NotificationBroadcast.class);
        audioManager.registerMediaButtonEventReceiver(remoteComponentName);
        currentVersionSupportLockScreenControls = UtilFunctions.currentVersionSupportLockScreenControls();
        if (currentVersionSupportLockScreenControls) {
            RegisterRemoteClient();
        }
        progressHandler.postDelayed(progressRunnable, 200);
    }

    /**
     * Takes the queue from the "Array" extra when there is one and plays SONGS_LIST[SONG_NUMBER]
     * from its start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ArrayList<MediaItem> list = (ArrayList<MediaItem>) intent.getSerializableExtra("Array");
        if (list != null) {
            PlayerConstants.SONGS_LIST = list;
        }
        playSong();
        return START_NOT_STICKY;
    }

    private void RegisterRemoteClient() {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(remoteComponentName);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        audioManager.registerRemoteControlClient(remoteControlClient);
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
    }

    /**
     * Plays SONGS_LIST[SONG_NUMBER] (which also refreshes the notification and the lock screen),
     * then refreshes the screens that show the current song.
     */
    private void playSong() {
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        customNotification.playSong(item.getPath(), item);
        try {
            TabFragment.changeUI();
            AudioPlayerActivity.changeUI();
            flexibleactivity.updateUI();
            flexibleactivity.changeButton();
        } catch (Exception e) {
            Log.e("SongService", String.valueOf(e));
        }
    }

    /**
     * Toggles shuffle; PlayerConstants.SHUFFLE mirrors it for the buttons.
     */
    public static void setShuffle() {
        shuffle = !shuffle;
        PlayerConstants.SHUFFLE = shuffle;
    }

    /**
     * Toggles repeating the current song when it ends.
     */
    public static void setRepeat() {
        PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
    }

    /**
     * Stops playback and lets go of the player, the media buttons and the lock screen. mp is null
     * afterwards, until the service is started again.
     */
    @Override
    public void onDestroy() {
        progressHandler.removeCallbacks(progressRunnable);
        mp.release();
        mp = null;
        audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
        if (currentVersionSupportLockScreenControls) {
            audioManager.unregisterRemoteControlClient(remoteControlClient);
        }
        super.onDestroy();
    }
}
