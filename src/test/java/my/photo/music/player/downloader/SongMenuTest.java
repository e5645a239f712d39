/*
 * Tests the song menus against the in-memory media rows: set as ringtone, share, song detail and
 * delete, with delete checked under plain and shuffled playback. Each test calls start to write
 * and install songs and launch MainActivity. Rows are then driven through helpers: one builds a
 * row's view from the adapter, clicks its menu view and invokes the popup's listener for one
 * entry, and another confirms the latest dialog by its positive button. playing() checks that
 * SongService.mp is playing the file of the song PlayerConstants names. The tests read static
 * members such as AllSong_Fragment.mediaListView and TabFragment.viewPager, and end() calls
 * Host.newProcess after each test.
 */
package my.photo.music.player.downloader;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Random;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by start(). mediaRow uses its content resolver, so start must run first.
     */
    private MainActivity main;

    /**
     * The songs are written to this test's temporary root, so each test has its own files.
     */
    private void start(String... songs) throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.getRoot(), songs));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(main, 1500); // the other tabs load after 1 s
    }

    @After
    public void end() {
        Host.newProcess(RuntimeEnvironment.getApplication()); // the player screen's threads end
    }

    private static void tap(Activity activity, ListView list, int position) {
        // The built row view is passed, and the position doubles as the id, giving the list's item
        // listener the arguments a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(activity, 300);
    }

    /** Clicks the row's menu view, then the popup entry with this id. */
    private static void menu(Activity activity, ListView list, int position, int menuId, int entry) {
        // The row's menu view is clicked, then the latest popup's listener is called directly with
        // the entry found by id, as a tap on it would be. The library list uses R.id.menu;
        // flexibleactivity lists use R.id.menu1.
        list.getAdapter().getView(position, null, list).findViewById(menuId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
        Host.settle(activity, 100);
    }

    private static void confirm(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity, 300);
    }

    private static MediaItem row(ListView list, int position) {
        // The cast assumes the adapter's items are MediaItem objects.
        return (MediaItem) list.getItemAtPosition(position);
    }

    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each title is followed by a comma, so an empty list gives "". The test of the only
            // queued song relies on that.
            titles.append(row(list, i).getTitle()).append(',');
        }
        return titles.toString();
    }

    /** The title of the song playing, checked against the player's file. */
    private static String playing() {
        // SONG_NUMBER indexes SONGS_LIST, and the player's data source must be the path of that
        // same item.
        assertTrue(SongService.mp.isPlaying());
        MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(SongService.mp).getDataSource());
        return song.getTitle();
    }

    private static flexibleactivity open(int type, String name) {
        // The tests use type 1 with an album name and type 5 with a playlist name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), flexibleactivity.class)
                .putExtra("type", type).putExtra("albumname", name);
        return Robolectric.buildActivity(flexibleactivity.class, intent).setup().get();
    }

    private Cursor mediaRow(Uri uri, String column) {
        // moveToFirst must succeed, so a missing row fails here rather than at the later getInt or
        // getString.
        Cursor row = main.getContentResolver().query(uri, new String[]{column}, null, null, null);
        assertTrue(row.moveToFirst());
        return row;
    }

    @Test
    public void setAsRingtoneMarksTheRowAndMakesItTheRingtone() throws Exception {
        start(Host.SONGS);
        // The row is read before the menu runs. Its composer field holds the media row's id, which
        // is parsed to build the content URI.
        MediaItem song = row(AllSong_Fragment.mediaListView, 1);
        menu(main, AllSong_Fragment.mediaListView, 1, R.id.menu, R.id.Setasringtone);
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(song.getComposer()));
        // Checks both the row's IS_RINGTONE column and the system default ringtone. The toast
        // names row 1's title.
        assertEquals(1, mediaRow(uri, MediaStore.Audio.Media.IS_RINGTONE).getInt(0));
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Cold Rain set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheSongToTheAppChosen() throws Exception {
        start(Host.SONGS);
        // Type 1 opens the list of album "Alpha".
        flexibleactivity screen = open(1, "Alpha");
        ListView list = screen.findViewById(R.id.flexible_listview);
        menu(screen, list, 0, R.id.menu1, R.id.Share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser, with the ACTION_SEND intent inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is queried back through the media rows, so it must be a content URI whose
        // DATA is the row's file path.
        assertEquals(row(list, 0).getPath(), mediaRow(stream, MediaStore.Audio.Media.DATA).getString(0));
        // What the phone does as an app that targets API 24+ starts another app's activity: a
        // file:// Uri leaving the app throws FileUriExposedException.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
        chooser.prepareToLeaveProcess(screen);
    }

    @Test
    public void songDetailShowsTheSongsData() throws Exception {
        start(Host.SONGS);
        // Tapping row 2 starts Deep Night before the player screen is opened.
        tap(main, AllSong_Fragment.mediaListView, 2);
        AudioPlayerActivity player = Host.openPlayer(main);
        Host.settle(player, 200);
        player.findViewById(R.id.imgmenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The SongDetail entry is invoked through the popup listener, as in menu(), but on the
        // player's own menu button.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.SongDetail));
        File file = new File(folder.getRoot(), "jazz/deep_night.wav");
        // Size and path come from the written file on disk. The duration is shown as minutes and
        // seconds with spaces around the colon and a trailing space.
        assertEquals("Title: Deep Night\nArtist: Bob\nAlbum: Beta\nDuration: 00 : 06 \nSize: "
                        + file.length() + "\nPath: " + file.getAbsolutePath(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Then a song that is not playing, at the playing song's former row: playback stays. */
    @Test
    public void deleteRemovesTheFileItsRowAndListRowAndPlaysOn() throws Exception {
        start(Host.SONGS);
        // Row 0, Blue Sky, is started; its path is kept so its file can be checked after the
        // delete.
        tap(main, AllSong_Fragment.mediaListView, 0);
        String path = row(AllSong_Fragment.mediaListView, 0).getPath();
        assertEquals("Blue Sky", playing());
        menu(main, AllSong_Fragment.mediaListView, 0, R.id.menu, R.id.DeleteSongFile);
        confirm(main);
        // After deleting the playing song, its file, its media row and its list row are gone, and
        // Cold Rain, now at row 0, is playing.
        assertFalse(new File(path).exists());
        assertEquals(0, main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null).getCount());
        assertEquals("Cold Rain,Deep Night,Echo,Fire,", titles(AllSong_Fragment.mediaListView));
        assertEquals("Cold Rain", playing());

        // Row 1 is now Deep Night, which is not playing; deleting it must leave Cold Rain playing.
        menu(main, AllSong_Fragment.mediaListView, 1, R.id.menu, R.id.DeleteSongFile);
        confirm(main);
        assertEquals("Cold Rain,Echo,Fire,", titles(AllSong_Fragment.mediaListView));
        assertEquals("Cold Rain", playing());
    }

    /** A search left by a swipe, then a delete: the player steps through the list as it now is. */
    @Test
    public void theListAfterASearchAndADeleteIsThePlayersQueue() throws Exception {
        start(Host.SONGS);
        BrowseTest.search(main, "o");
        // A short fake drag of the pager is the swipe that leaves the search results in place.
        TabFragment.viewPager.beginFakeDrag();
        TabFragment.viewPager.fakeDragBy(-40);
        TabFragment.viewPager.endFakeDrag();
        Host.settle(main, 500);
        // Row 0 of the filtered list is deleted and row 1 tapped. The player must show Deep Night,
        // and Next must reach Echo.
        menu(main, AllSong_Fragment.mediaListView, 0, R.id.menu, R.id.DeleteSongFile);
        confirm(main);
        tap(main, AllSong_Fragment.mediaListView, 1);
        AudioPlayerActivity player = Host.openPlayer(main);
        Host.settle(player, 200);
        assertEquals("Deep Night", ((TextView) player.findViewById(R.id.textNowPlaying)).getText().toString());
        player.findViewById(R.id.btnNext).performClick();
        Host.settle(player, 100);
        assertEquals("Echo", playing());
    }

    /** Shuffle on and one song queued: the song list's Delete used to draw another song forever. */
    @Test
    public void deletingTheOnlyQueuedSongWithShuffleOnEnds() throws Exception {
        start(Host.SONGS[0]);
        // Replaces the service's Random. The thousandth draw fails the test, so an endless draw
        // loop becomes a failure instead of a hang.
        SongService.rand = new Random() { // fails where the draw would never end
            int draws;

            @Override
            public int nextInt(int bound) {
                assertTrue("drawing songs forever", ++draws < 1000);
                return super.nextInt(bound);
            }
        };
        tap(main, AllSong_Fragment.mediaListView, 0);
        SongService.setShuffle(); // the player's shuffle button
        menu(main, AllSong_Fragment.mediaListView, 0, R.id.menu, R.id.DeleteSongFile);
        confirm(main);
        // Only one song was installed, so the list ends empty.
        assertEquals("", titles(AllSong_Fragment.mediaListView));
    }

    /** Shuffle on: deleting the playing song of a collection plays another, in both menus. */
    @Test
    public void deletingThePlayingSongWithShuffleOnPlaysAnother() throws Exception {
        start(Host.SONGS);
        SongService.setShuffle();
        // Makes playlist "P" in the app's database and adds Bob's songs to it, so type 5 opens a
        // two-song list.
        DBAdapter db = new DBAdapter(main).open();
        db.insertPlaylist("P");
        db.close();
        UtilFunctions.addArtistToPlaylist(main, "Bob", "P");
        // an album's list (the full menu), then a playlist's (its own menu), each of two songs
        for (int type : new int[]{1, 5}) {
            flexibleactivity screen = open(type, type == 1 ? "Alpha" : "P");
            ListView list = screen.findViewById(R.id.flexible_listview);
            // Read before the delete; afterwards this song is the only row.
            String other = row(list, 1).getTitle();
            tap(screen, list, 0);
            assertEquals(row(list, 0).getTitle(), playing());
            menu(screen, list, 0, R.id.menu1, R.id.DeleteSongFile);
            confirm(screen);
            // With shuffle on, the one remaining song must be the one that plays.
            assertEquals(other, playing());
            assertEquals(other + ",", titles(list));
        }
    }
}
