/*
 * Playback tests over three songs, which All Songs lists as Blue Sky, Cold Rain, Deep Night. They
 * start playback by tapping a row, opening a VIEW intent, or restarting the activity. They then
 * drive it through the now-playing bar, the notification's buttons, media-key broadcasts and a
 * phone-state broadcast. Host.settle runs the SongService the app starts, and each check compares
 * SongService.mp's data source and playing state with the queue in PlayerConstants. The check also
 * looks at the bar's text and the notification's title. After every test, end() destroys the
 * service and resets the static player state, so one test's queue cannot leak into the next.
 */
package my.photo.music.player.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing from All Songs: the service, the notification, the now-playing bar. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The application context is used for the notification manager, the broadcast receivers and
     * settling when no activity is needed.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause, resume or destroy the same activity they started.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @After
    public void end() {
        Host.newProcess(ctx); // mp null: the player screen's polling threads end
    }

    private void start() throws Exception {
        Host.install(ctx, Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.settle(activity, 1500); // the other tabs load after 1 s
    }

    /** Taps row pos of All Songs (Blue Sky, Cold Rain, Deep Night) and lets the service start. */
    private void tap(int pos) {
        // The row view is rebuilt from the adapter. Position and id are both pos, and 200 ms of
        // settling lets the service be created and handle its start intent.
        ListView list = AllSong_Fragment.mediaListView;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Host.settle(activity, 200);
    }

    private String path(String name) {
        // This is the absolute path Host put in the media store, so data-source comparisons match
        // what the player was given.
        return new File(folder.getRoot(), name).getAbsolutePath();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingASongPlaysItShowsTheNotificationAndTheBar() throws Exception {
        start();
        ListView list = AllSong_Fragment.mediaListView;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The peek leaves the start request queued, so the following settle still hands it to the
        // service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        // The start intent carries the whole list of three songs, not just the tapped one.
        assertEquals(3, ((ArrayList<?>) intent.getSerializableExtra("Array")).size());
        // settle returns the running service, so it is non-null only once the start has been
        // handled.
        assertNotNull(Host.settle(activity, 200));
        assertTrue(SongService.mp.isPlaying());
        assertEquals(DataSource.toDataSource(path("rock/cold_rain.wav")), shadowOf(SongService.mp).getDataSource());
        assertEquals("Cold Rain", shadowOf(notification()).getContentTitle().toString());
        assertEquals("Ann", shadowOf(notification()).getContentText().toString());
        assertEquals("Cold Rain", text(R.id.textNowPlaying));
        assertEquals("Ann", text(R.id.textArtist));
        activity.findViewById(R.id.btnPause).performClick();
        // Zero ms still runs one full pass: idling, background tasks, services, then 100 ms of
        // looper time.
        Host.settle(ctx, 0);
        assertEquals("paused Cold Rain", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        activity.findViewById(R.id.btnPlay).performClick();
        Host.settle(ctx, 0);
        assertEquals("Cold Rain", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPause).getVisibility());
    }

    private Notification notification() {
        // Id 1111 is the player notification; this returns null once it is cancelled, which the
        // close test relies on.
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
    }

    /** Presses a button of the notification as the phone's shade would. */
    private void press(int id) {
        // Inflates the notification's RemoteViews into a throwaway layout, so a click fires the
        // button's pending intent as the shade would.
        View shade = notification().contentView.apply(ctx, new FrameLayout(ctx));
        // Checking visibility first makes a hidden button fail the test instead of being clicked.
        assertEquals(View.VISIBLE, shade.findViewById(id).getVisibility());
        shade.findViewById(id).performClick();
        Host.settle(ctx, 100);
    }

    private String playing() {
        MediaItem item = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        // First checks that the player really holds the current queue entry's file, so a stale
        // data source fails instead of only the title being compared.
        assertEquals(DataSource.toDataSource(item.getPath()), shadowOf(SongService.mp).getDataSource());
        return SongService.mp.isPlaying() ? item.getTitle() : "paused " + item.getTitle();
    }

    @Test
    public void notificationButtonsPausePlayStepWithWrapAndClose() throws Exception {
        start();
        tap(1);
        press(R.id.player_notification_pause);
        assertEquals("paused Cold Rain", playing());
        press(R.id.player_notification_play);
        assertEquals("Cold Rain", playing());
        // The queue is Blue Sky 0, Cold Rain 1, Deep Night 2. Next goes from 1 to 2, then wraps
        // from 2 to 0, and previous wraps from 0 back to 2.
        press(R.id.player_notification_next);
        assertEquals("Deep Night", playing());
        assertEquals("Deep Night", text(R.id.textNowPlaying));
        press(R.id.player_notification_next);
        assertEquals("Blue Sky", playing());
        press(R.id.player_notification_previous);
        assertEquals("Deep Night", playing());
        press(R.id.player_notification_delete);
        // Closing stops the service, so settle reports none, mp is cleared and the notification is
        // gone.
        assertNull(Host.settle(ctx, 0));
        assertNull(SongService.mp);
        assertNull(notification());
    }

    private void key(int action, int code) {
        // The receiver is called directly with a media-button intent carrying the KeyEvent.
        new NotificationBroadcast().onReceive(ctx, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        Host.settle(ctx, 100);
    }

    @Test
    public void mediaKeysTogglePlayPauseBothWaysAndStep() throws Exception {
        start();
        tap(0);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK); // pauseControl used to play here
        // A headset-hook press pauses the song that is playing.
        assertEquals("paused Blue Sky", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE); // the release does nothing
        assertEquals("paused Blue Sky", playing());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("Blue Sky", playing());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("paused Blue Sky", playing());
        // Previous from 0 wraps to 2 and next from 2 wraps to 0, even while paused.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Deep Night", playing());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Blue Sky", playing());
        assertEquals("Blue Sky", shadowOf(notification()).getContentTitle().toString());
    }

    @Test
    public void aResumeRightAfterATapLeavesTheQueueWhole() throws Exception {
        start();
        ListView list = AllSong_Fragment.mediaListView;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        controller.pause();
        // Both happen before any settle, so the service has not yet received the queue.
        controller.resume(); // All Songs reloads its rows before the service has started
        assertEquals(3, PlayerConstants.SONGS_LIST.size());
        Host.settle(activity, 200);
        assertEquals("Cold Rain", playing());
        press(R.id.player_notification_next);
        assertEquals("Deep Night", playing());
    }

    @Test
    public void aRingingCallPauses() throws Exception {
        start();
        tap(2);
        // The receiver is called directly with a ringing phone state.
        new IncommingCallReceiver().onReceive(ctx, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Host.settle(ctx, 100);
        assertEquals("paused Deep Night", playing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
    }

    @Test
    public void aFileOpenedFromAnotherAppPlays() throws Exception {
        Host.install(ctx, Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path("jazz/deep_night.wav"))));
        activity = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // 3500 ms runs 36 passes before the opened file is expected to play.
        Host.settle(activity, 3500);
        assertEquals("Deep Night", playing());
        assertEquals("Deep Night", text(R.id.textNowPlaying));
        assertEquals("Bob", text(R.id.textArtist));
    }

    @Test
    public void aRestartShowsTheLastSongInTheBar() throws Exception {
        start();
        tap(2);
        // Ends the activity and then the process state: statics and service are gone but
        // preferences and databases remain, so the bar must be restored from stored state with
        // Deep Night at index 2.
        controller.pause().stop().destroy();
        Host.newProcess(ctx);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 1500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutPlayingSong).getVisibility());
        assertEquals("Deep Night", text(R.id.textNowPlaying));
        assertEquals("Bob", text(R.id.textArtist));
        assertEquals(2, PlayerConstants.SONG_NUMBER);
    }
}
