/*
 * Each test installs a song store through Host, builds MainActivity and reads what the tabs
 * render. list switches the pager and finds the page's AdapterView. rows turns the adapter's rows
 * into comma-joined text. search types into the options menu's SearchView without submitting. The
 * assertions therefore check rendered text and order rather than the fragments' data.
 */
package my.photo.music.player.downloader;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.Album_Fragment;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.Artist_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's six tabs, their lists and their search items. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Extra rows are appended to the Host.LIST file that writeSongs produced, before install, so
     * they are part of the store MainActivity reads.
     */
    private MainActivity start(String... extraRows) throws Exception {
        File dir = Host.writeSongs(folder.newFolder(), Host.SONGS);
        for (String row : extraRows) {
            // The trailing "\n" ends the row, so a second extra row starts on its own line.
            Files.write(new File(dir, Host.LIST).toPath(), (row + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.APPEND);
        }
        Host.install(RuntimeEnvironment.getApplication(), dir);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 1500);
        return activity;
    }

    /** The list shown on tab 0 (All Songs) or the grid of tabs 1-4, as its rows render. */
    static AdapterView<?> list(MainActivity activity, int tab) {
        // Each tab change is settled before the page is read, so its fragment and views exist by
        // then.
        TabFragment.viewPager.setCurrentItem(tab);
        Host.settle(activity, 300);
        if (tab == 0) {
            return AllSong_Fragment.mediaListView;
        }
        // Grid pages all use R.id.listViewAlbum, so the page is picked by the class of the
        // adapter's fragment for that tab; the first attached fragment of that class wins.
        Class<?> kind = TabFragment.adapter.getItem(tab).getClass();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == kind) {
                return (AdapterView<?>) f.getView().findViewById(R.id.listViewAlbum);
            }
        }
        // Reached when no attached fragment has the tab's class.
        throw new AssertionError("no page " + tab);
    }

    static String rows(AdapterView<?> list) {
        // The text view is chosen by list id. Grids show names in textViewArtist, the All Songs
        // list uses textViewSongName, and any other list, such as a collection's, uses
        // textAlbumSongName.
        int text = list.getId() == R.id.listViewAlbum ? R.id.textViewArtist
                : list.getId() == R.id.listViewMusic ? R.id.textViewSongName : R.id.textAlbumSongName;
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with a null convertView, so rows that are not on screen are read
            // as well.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(text)).getText().toString());
        }
        // Rows "A", "B", "C" give "A,B,C"; an empty adapter gives "".
        return String.join(",", rows);
    }

    static void search(MainActivity activity, String text) {
        SearchView view = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        view.setQuery(text, false);
        Host.settle(activity, 100);
    }

    @Test
    public void mainScreenShowsSixTabsAndEachTabsRows() throws Exception {
        // This row's album, artist and genre (Alpha, Ann, Rock) also belong to kept songs, so only
        // the All Songs and Folder tabs can show that it is left out.
        MainActivity activity = start("gone/lost.wav|A Lost Song|Ann|Alpha|Rock|1000");

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < TabFragment.adapter.getCount(); i++) {
            tabs.append(TabFragment.adapter.getPageTitle(i)).append(',');
        }
        // The loop appends a comma after every title, hence the trailing one.
        assertEquals("All Songs,Album,Artist,Genre,Folder,Playlist,", tabs.toString());
        // Existing files only, by title: the row of a file that is gone is left out.
        assertEquals("Blue Sky,Cold Rain,Deep Night,Echo,Fire", rows(list(activity, 0)));
        assertEquals("Alpha,Beta", rows(list(activity, 1)));
        assertEquals("Ann,Bob", rows(list(activity, 2)));
        assertEquals("Jazz,Rock", rows(list(activity, 3)));
        // The folder whose only file is gone is left out too.
        assertEquals("rock,jazz", rows(list(activity, 4)));
    }

    @Test
    public void emptyStoreShowsEachGridsEmptyText() throws Exception {
        // An empty folder is installed, so the store has no songs at all.
        Host.install(RuntimeEnvironment.getApplication(), folder.newFolder());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 1500);

        assertEquals(0, list(activity, 0).getCount());
        String[] texts = {"No any Album", "No any Artist", "No any Genre", "No any Folder"};
        for (int tab = 1; tab <= 4; tab++) {
            AdapterView<?> grid = list(activity, tab);
            // The empty text is a sibling of the grid, found through the grid's parent.
            TextView empty = ((View) grid.getParent()).findViewById(R.id.noplaylist);
            assertEquals(texts[tab - 1], empty.getText().toString());
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(View.GONE, grid.getVisibility());
        }
    }

    @Test
    public void eachSearchNarrowsItsTabAndLeavingTheTabRestoresIt() throws Exception {
        MainActivity activity = start();
        // The matches are case-insensitive substrings. "o" finds Cold Rain and Echo, "RO" finds
        // the folder rock, and "B" finds Bob.
        String[] queries = {"o", "al", "B", "j", "RO"};
        String[] found = {"Cold Rain,Echo", "Alpha", "Bob", "Jazz", "rock"};
        String[] all = {"Blue Sky,Cold Rain,Deep Night,Echo,Fire", "Alpha,Beta", "Ann,Bob", "Jazz,Rock", "rock,jazz"};
        for (int tab = 0; tab <= 4; tab++) {
            // The tab is made current first, so the query filters this tab's list.
            list(activity, tab);
            search(activity, queries[tab]);
            assertEquals(found[tab], rows(list(activity, tab)));
            search(activity, "zzz");
            assertEquals(0, list(activity, tab).getCount());
            // A swipe towards the next tab: the pager reports the scroll while this tab is current.
            ViewPager pager = TabFragment.viewPager;
            pager.beginFakeDrag();
            pager.fakeDragBy(-40);
            pager.endFakeDrag();
            Host.settle(activity, 500);
            // The full list is back although "zzz" was never cleared from the SearchView.
            assertEquals(all[tab], rows(list(activity, tab)));
        }
    }

    /**
     * The Album and Artist tabs' lists and the albums found carry each album's id, as its songs do,
     * and each artist's id, name and number of songs.
     */
    @Test
    public void albumAndArtistItemsCarryTheirOwnFields() throws Exception {
        MainActivity activity = start();
        // Tab 0 is in title order, so item 2 is Deep Night, one of Beta's songs.
        long beta = ((MediaItem) list(activity, 0).getAdapter().getItem(2)).getAlbumId(); // Deep Night
        assertEquals(beta, Album_Fragment.Album.get(1).getAlbumId());
        list(activity, 1);
        // The query "be" leaves only Beta, so the found item must carry the same album id.
        search(activity, "be");
        assertEquals(beta, ((MediaItem) list(activity, 1).getAdapter().getItem(0)).getAlbumId());

        // Artists are in name order (Ann, Bob), so index 1 is Bob.
        MediaItem bob = Artist_Fragment.Album.get(1);
        Cursor row = activity.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Artists.ARTIST + " = ?", new String[]{"Bob"}, null);
        row.moveToFirst();
        // For an artist item, getAlbumId holds the MediaStore artist _ID, read here from the
        // Artists table by name.
        assertEquals(row.getLong(row.getColumnIndex(MediaStore.Audio.Artists._ID)), bob.getAlbumId());
        row.close();
        // An artist item holds the artist's name in both getAlbum and getArtist; Bob has two
        // songs.
        assertEquals("Bob Bob 2", bob.getAlbum() + " " + bob.getArtist() + " " + bob.getNumofSong());
    }

    @Test
    public void searchingArtistsLeavesThePlayingQueueAlone() throws Exception {
        MainActivity activity = start();
        AdapterView<?> songs = list(activity, 0);
        // Row 1 of All Songs is Cold Rain, so tapping it makes all five songs the queue, with Cold
        // Rain current.
        songs.performItemClick(songs.getAdapter().getView(1, null, songs), 1, 1);
        Host.settle(activity, 300);

        list(activity, 2);
        search(activity, "b");
        assertEquals("Bob", rows(list(activity, 2)));
        StringBuilder queue = new StringBuilder();
        for (MediaItem song : PlayerConstants.SONGS_LIST) {
            queue.append(song.getTitle()).append(',');
        }
        assertEquals("Blue Sky,Cold Rain,Deep Night,Echo,Fire,", queue.toString());
        assertEquals("Cold Rain", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle());
    }

    @Test
    public void closingTheLibraryEndsTheSongListsPolling() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.newFolder(), Host.SONGS));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(controller.get(), 1500);
        ExecutorService polling = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AllSong_Fragment) {
                // The private executor is read by reflection. If no AllSong_Fragment is attached,
                // polling stays null and the next line throws.
                polling = ReflectionHelpers.getField(f, "myScheduledExecutorService");
            }
        }
        assertFalse(polling.isShutdown());
        // The whole lifecycle, through destroy, must shut the executor down.
        controller.pause().stop().destroy();
        assertTrue(polling.isShutdown());
    }
}
