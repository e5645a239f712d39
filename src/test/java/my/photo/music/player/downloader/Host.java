package my.photo.music.player.downloader;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import mediastore.MediaStoreProvider;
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
     * The phone's equalizer effect (use with @Config(shadows = Host.PhoneEqualizer.class)):
     * Robolectric's answers no band level, range or centre frequency; a phone's five bands start at
     * 0 mB within -1500..1500 mB, centred from 60 Hz up.
     */
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            ByteBuffer in = key.duplicate().order(ByteOrder.nativeOrder());
            ByteBuffer out = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            switch (in.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    return Optional.of(out.putShort(0, (short) -1500).putShort(2, (short) 1500));
                case Equalizer.PARAM_BAND_LEVEL:
                    return Optional.of(ByteBuffer.allocate(2));
                case Equalizer.PARAM_CENTER_FREQ:
                    return Optional.of(out.putInt(0, 60000 << (2 * in.getInt(4))));
                default:
                    return super.getDefaultParameter(key);
            }
        }
    }
}
