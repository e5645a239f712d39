/*
 * Checks the player screen as it is reached from the now-playing bar. It covers the titles and
 * times, the play, pause, next, back and seek controls, and the service's choice of song at a
 * song's end under repeat and shuffle. It also checks that closed screens stop their background
 * progress loops. open installs the first three songs, plays one row of All Songs and opens the
 * player. playing() then checks that the media player's data source, the shown title and the queue
 * position agree, and reports whether the song is paused. toEnd lets the current song run 50 ms
 * past its end.
 */
package my.photo.music.player.downloader;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen opened from the now-playing bar, and what the service does at a song's end. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Context ctx = RuntimeEnvironment.getApplication();
    AudioPlayerActivity player;

    @After
    public void end() {
        Host.newProcess(ctx); // mp null: the screen's polling threads end
    }

    /** Plays row pos of All Songs (Blue Sky 4 s, Cold Rain 5 s, Deep Night 6 s), opens the player. */
    private void open(int pos) throws Exception {
        // Only the first three songs are installed, so next from the last row wraps to Blue Sky.
        Host.install(ctx, Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(main, 1500);
        ListView list = AllSong_Fragment.mediaListView;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Host.settle(main, 100);
        player = Host.openPlayer(main);
        Host.settle(ctx, 0);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        View button = player.findViewById(id);
        // A hidden button fails the test instead of being clicked, because the screen swaps paired
        // buttons by visibility.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Host.settle(ctx, 0);
    }

    private String playing() {
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        // The media player's data source must be the file of the song at SONG_NUMBER, and the
        // screen must show that song's title.
        assertEquals(DataSource.toDataSource(item.getPath()), shadowOf(SongService.mp).getDataSource());
        assertEquals(item.getTitle(), text(R.id.textNowPlaying));
        return SongService.mp.isPlaying() ? item.getTitle() : "paused " + item.getTitle();
    }

    /** Lets the playing song run to its end. */
    private void toEnd() {
        // The remaining milliseconds plus 50, so the song's completion has passed when settle
        // returns.
        Host.settle(ctx, SongService.mp.getDuration() - SongService.mp.getCurrentPosition() + 50);
    }

    @Test
    public void playerShowsTheSongTimesAndPlaysPausesStepsAndSeeks() throws Exception {
        open(1);
        assertEquals("Cold Rain", playing());
        assertEquals("Ann - Alpha", text(R.id.textAlbumArtist));
        Host.settle(ctx, 1000);
        SeekBar bar = player.findViewById(R.id.progressBar);
        // Times show as minutes and seconds joined by " : " with a trailing space. After 1 s of
        // Cold Rain's 5 s, the bar's max is the duration in ms and its progress lies within the
        // second second.
        assertEquals("00 : 01 ", text(R.id.textBufferDuration));
        assertEquals("00 : 05 ", text(R.id.textDuration));
        assertEquals(5000, bar.getMax());
        assertTrue(bar.getProgress() >= 1000 && bar.getProgress() < 2000);

        click(R.id.btnPause);
        assertEquals("paused Cold Rain", playing());
        click(R.id.btnPlay);
        assertEquals("Cold Rain", playing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPause).getVisibility());

        // Next from Cold Rain plays Deep Night. Next from that last song wraps to Blue Sky, and
        // back from Blue Sky wraps again to Deep Night.
        click(R.id.btnNext);
        assertEquals("Deep Night", playing());
        Host.settle(ctx, 4500);
        assertEquals("00 : 06 ", text(R.id.textDuration));
        assertEquals(6000, bar.getMax());
        assertTrue(bar.getProgress() > 4000);
        click(R.id.btnNext);
        assertEquals("Blue Sky", playing());
        click(R.id.btnBack);
        assertEquals("Deep Night", playing());

        // The bar's listener is called as if the user dragged to 3000 ms; the player must then be
        // within 200 ms past that point.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3000, true);
        Host.settle(ctx, 0);
        assertTrue(SongService.mp.getCurrentPosition() >= 3000 && SongService.mp.getCurrentPosition() < 3200);
    }

    @Test
    public void atASongsEndTheServicePlaysTheNextTheSameWithRepeatOrAnotherWithShuffle() throws Exception {
        open(2);
        toEnd();
        assertEquals("Blue Sky", playing()); // wraps to the first

        // Repeat swaps btnRepeat for btnRepeat_fill. At the end the same song restarts, so its
        // position is back under 500 ms.
        click(R.id.btnRepeat);
        assertTrue(PlayerConstants.SONG_REPEAT);
        assertEquals(View.GONE, player.findViewById(R.id.btnRepeat).getVisibility());
        toEnd();
        assertEquals("Blue Sky", playing());
        assertTrue(SongService.mp.getCurrentPosition() < 500);
        click(R.id.btnRepeat_fill);
        assertFalse(PlayerConstants.SONG_REPEAT);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnRepeat).getVisibility());

        // Shuffle likewise swaps btnShuffle for btnShuffle_fill.
        click(R.id.btnShuffle);
        assertTrue(PlayerConstants.SHUFFLE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnShuffle_fill).getVisibility());
        SongService.rand = new Random(3); // picks 2 first; in order Cold Rain would follow
        toEnd();
        assertEquals("Deep Night", playing());
        click(R.id.btnShuffle_fill);
        assertFalse(PlayerConstants.SHUFFLE);
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnShuffle).getVisibility());
    }

    /** The threads running the player screen's progress loop. */
    private static int polling() {
        // Counts stack frames, across all live threads, that are in a run method declared by the
        // activity class itself. Run methods of its inner classes carry other class names and do
        // not count.
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                n += frame.getClassName().equals(AudioPlayerActivity.class.getName()) && frame.getMethodName().equals("run") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aClosedPlayerScreenLeavesNoThreadRunningEvenWhilePaused() throws Exception {
        open(1);
        click(R.id.btnPause); // the position stays, so a progress loop would not reach the end
        // Loops still running from the screen opened in open are counted first, so only new ones
        // change the total.
        int before = polling();
        for (int i = 0; i < 3; i++) {
            // Three more screens on the same intent each go through their whole lifecycle, and
            // destroy must shut down each one's executor.
            ActivityController<AudioPlayerActivity> screen =
                    Robolectric.buildActivity(AudioPlayerActivity.class, player.getIntent()).setup();
            screen.pause().stop().destroy();
            assertTrue(((ExecutorService) ReflectionHelpers.getField(screen.get(), "myScheduledExecutorService")).isShutdown());
        }
        Thread.sleep(1500); // a progress loop looks once a second
        assertEquals(before, polling());
    }
}
