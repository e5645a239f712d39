package my.photo.music.player.downloader;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Parcel;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import mediastore.MediaStoreProvider;
import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Object.PlayerConstants;

import static org.robolectric.Shadows.shadowOf;





/**
 * The phone's parts that Robolectric lacks (shared/HOST.md), supplied as the phone would: the
 * media store stand-in filled with real audio files, granted permissions, and started services.
 * Shared by the tests and the start.
 */
public final class Host {
    /** file|title|artist|album|genre|duration ms, one song a line, in songs.txt beside the files */
    public static final String LIST = "songs.txt";
    public static final String[] SONGS = {
            "rock/cold_rain.wav|Cold Rain|Ann|Alpha|Rock|5000",
            "rock/blue_sky.wav|Blue Sky|Ann|Alpha|Rock|4000",
            "jazz/deep_night.wav|Deep Night|Bob|Beta|Jazz|6000",
            "jazz/echo.wav|Echo|Bob|Beta|Jazz|3000",
            "jazz/fire.wav|Fire|Ann|Beta|Rock|2000"};

    static ServiceController<SongService> service;
    static final List<Runnable> background = new ArrayList<>();
    static final List<AudioPlayerActivity> players = new ArrayList<>();

    private Host() {
    }

    /** Writes each song as a short silent WAV file below dir, with the list beside them. */
    public static File writeSongs(File dir, String... songs) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String song : songs) {
            String[] f = song.split("\\|");
            File file = new File(dir, f[0]);
            file.getParentFile().mkdirs();
            int bytes = 8 * Integer.parseInt(f[5]); // 8 kHz, 8 bits, mono
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeBytes("RIFF");
                out.writeInt(Integer.reverseBytes(36 + bytes));
                out.writeBytes("WAVEfmt ");
                out.write(new byte[]{16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0});
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(bytes));
                byte[] silence = new byte[bytes];
                java.util.Arrays.fill(silence, (byte) 0x80);
                out.write(silence);
            }
            lines.add(song);
        }
        Files.write(new File(dir, LIST).toPath(), lines, StandardCharsets.UTF_8);
        return dir;
    }

    /**
     * Registers the media store stand-in and puts in the songs of dir as the media scanner would;
     * grants the permissions the app asks for. Without a list, every file of dir is a song named
     * after its file.
     */
    public static void install(Context context, File dir) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File list = new File(dir, LIST);
        List<String> songs = new ArrayList<>();
        if (list.exists()) {
            songs = Files.readAllLines(list.toPath(), StandardCharsets.UTF_8);
        } else {
            String[] names = dir.list();
            for (String name : names == null ? new String[0] : names) {
                songs.add(name + "|" + name.replaceFirst("\\.[^.]*$", "") + "|<unknown>|<unknown>||0");
            }
            Collections.sort(songs);
        }
        for (String song : songs) {
            String[] f = song.split("\\|", -1);
            File file = new File(dir, f[0]);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Audio.Media.TITLE, f[1]);
            values.put(MediaStore.Audio.Media.ARTIST, f[2]);
            values.put(MediaStore.Audio.Media.ALBUM, f[3]);
            if (!f[4].isEmpty()) {
                values.put("genre", f[4]);
            }
            values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[5]));
            values.put(MediaStore.Audio.Media.SIZE, file.length());
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
        }
        shadowOf((Application) context.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
        newProcess(context);
        // AsyncTasks run their background part in settle(), after the code that started them.
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Launches MainActivity as Android does, over the first n songs of SONGS written to dir. */
    public static MainActivity startMain(File dir, int n) throws IOException {
        install(RuntimeEnvironment.getApplication(), writeSongs(dir, java.util.Arrays.copyOf(SONGS, n)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity, 500);
        return activity;
    }

    /** Opens the player screen as the library's now-playing bar does. */
    public static AudioPlayerActivity openPlayer(Activity main) {
        main.findViewById(R.id.linearLayoutPlayingSong).performClick();
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        players.add(player);
        return player;
    }

    /**
     * What a new process of the app starts with (its preferences and databases stay): the player
     * state as first loaded and no service. Each test class runs in a JVM of its own.
     */
    public static void newProcess(Context context) {
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.FRAGMENTTYPE = 0;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.SONG_REPEAT = false;
        PlayerConstants.SHUFFLE = false;
        PlayerConstants.isIntent = false;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        PlayerConstants.PROGRESSBAR_HANDLER = null;
        if (service != null) {
            service.destroy(); // the old process ends, and its player with it
        }
        for (AudioPlayerActivity player : players) { // and the player screens' polling threads
            ((ExecutorService) ReflectionHelpers.getField(player, "myScheduledExecutorService")).shutdownNow();
        }
        players.clear();
        SongService.mp = null;
        SongService.shuffle = false;
        service = null;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
    }

    /**
     * Lets ms of the main looper's time pass in steps of 100 ms, running the AsyncTasks' background
     * parts and the services started meanwhile.
     */
    public static SongService settle(Context context, long ms) {
        for (long step = 0; step <= ms; step += 100) {
            ShadowLooper.idleMainLooper();
            while (!background.isEmpty()) {
                background.remove(0).run();
                ShadowLooper.idleMainLooper();
            }
            runServices(context);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return service == null ? null : service.get();
    }

    /**
     * Does what the phone does with the services the app started or stopped since the last call:
     * creates the service once, hands it each start intent, destroys it on stop, and keeps the
     * running services list that ActivityManager reports in step.
     */
    public static SongService runServices(Context context) {
        Application app = (Application) context.getApplicationContext();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // the intent reaches the service through the system, so its extras are copies
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            // listed as running from its start on, as the phone does, so its own calls see it
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, SongService.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(Collections.singletonList(info));
            service = service == null ? Robolectric.buildService(SongService.class, intent).create()
                    : service.withIntent(intent);
            service.startCommand(0, 1);
        }
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                    .setServices(new ArrayList<ActivityManager.RunningServiceInfo>());
        }
        return service == null ? null : service.get();
    }

    /**
     * The phone's equalizer effect (robolectric.properties puts it and PhoneVisualizer in). Robolectric's shadow knows no band levels (getBandLevel throws
     * until a level was set) and, on SDK 35, not the session an effect is made on; a phone's
     * has five bands of -15..15 dB, flat at first.
     */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        /** The latest equalizer made on each audio session. */
        static final Map<Integer, Equalizer> onSession = new HashMap<>();
        private final short[] levels = new short[5];
        @RealObject
        private Equalizer equalizer;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            onSession.put(audioSession, equalizer);
            Shadow.invokeConstructor(Equalizer.class, equalizer,
                    ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
        }

        @Implementation
        protected short[] getBandLevelRange() {
            return new short[]{-1500, 1500};
        }

        @Implementation
        protected int getCenterFreq(short band) {
            return new int[]{60000, 230000, 910000, 3600000, 14000000}[band];
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
        }
    }

    /**
     * The phone's visualizer. Robolectric's knows no capture sizes or rates; a phone's captures
     * 128 to 1024 bytes (1024 at first) up to 20 times a second. Captures come from setSource.
     */
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        int session;
        @RealObject
        private Visualizer visualizer;

        @Implementation
        protected void __constructor__(int audioSession) {
            session = audioSession;
            ReflectionHelpers.setField(this, "captureSize", 1024);
            Shadow.invokeConstructor(Visualizer.class, visualizer, ClassParameter.from(int.class, audioSession));
        }

        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }
}
