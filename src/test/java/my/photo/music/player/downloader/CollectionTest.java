/*
 * Each test opens a collection screen from a library grid, using BrowseTest's list, rows and
 * search helpers. It checks the collection's rows, the queue handed to SongService and the song
 * shown as playing. It then checks that the now-playing bar of a new MainActivity built after
 * Host.newProcess still shows that song. getNextStartedActivity takes the intent that a grid tap
 * started and builds flexibleactivity from it.
 */
package my.photo.music.player.downloader;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A collection's screen: opened from a grid, it plays its songs and is restored after a restart. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Commas go only between titles, so the result has no trailing comma, and an empty list gives
     * "".
     */
    private static String titles(ArrayList<MediaItem> songs) {
        StringBuilder titles = new StringBuilder();
        for (MediaItem song : songs) {
            titles.append(titles.length() == 0 ? "" : ",").append(song.getTitle());
        }
        return titles.toString();
    }

    @Test
    public void tappingAGridItemOpensItsSongsAndASongPlaysAndIsRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app, Host.writeSongs(folder.newFolder(), Host.SONGS));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(app, 1500);
        // tab, row tapped, its name, the collection's songs
        Object[][] cases = {
                {1, 0, "Alpha", "Cold Rain,Blue Sky"},
                {2, 1, "Bob", "Deep Night,Echo"},
                {3, 1, "Rock", "Cold Rain,Blue Sky,Fire"},
                {4, 1, "jazz", "Deep Night,Echo,Fire"}};
        // The rows follow the grids' order seen in BrowseTest, so row 1 of the Folder tab is jazz.
        // The expected songs keep the collection's own order rather than title order; for Alpha
        // that is Cold Rain, Blue Sky.
        for (Object[] c : cases) {
            int tab = (Integer) c[0], row = (Integer) c[1];
            AdapterView<?> grid = BrowseTest.list(main.get(), tab);
            grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
            Host.settle(app, 300);
            // getNextStartedActivity takes the intent off the queue, so each case sees only the
            // activity its own tap started.
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(flexibleactivity.class.getName(), opened.getComponent().getClassName());
            // Tabs 1 to 4 send types 1 to 4, the numbers flexibleactivity's getIntentData uses to
            // pick album, artist, genre or folder songs.
            assertEquals(tab, opened.getIntExtra("type", 0));
            assertEquals(c[2], opened.getStringExtra("albumname"));

            // Building with the opened intent runs getIntentData, which loads the songs for that
            // type and name.
            ActivityController<flexibleactivity> songs = Robolectric.buildActivity(flexibleactivity.class, opened).setup();
            ListView list = songs.get().findViewById(R.id.flexible_listview);
            assertEquals(c[3], BrowseTest.rows(list));

            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            // peekNextStartedService leaves the intent queued; the Array extra holds the
            // collection's songs in the same order.
            Intent start = shadowOf(app).peekNextStartedService();
            assertEquals(c[3], titles((ArrayList<MediaItem>) start.getSerializableExtra("Array")));
            // The SongService that settle returns is checked for null before the static mp is
            // read.
            SongService service = Host.settle(app, 300);
            assertTrue(service != null && SongService.mp.isPlaying());
            // Index 1 is the row just tapped. For "Deep Night,Echo" it gives Echo.
            String title = ((String) c[3]).split(",")[1];
            assertEquals(title, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle());
            assertEquals(title, ((TextView) songs.get().findViewById(R.id.flexible_now_playing)).getText().toString());

            // A restart: the now-playing bar shows the song last played from the collection.
            songs.pause().stop().destroy();
            main.pause().stop().destroy();
            Host.newProcess(app);
            // main is replaced, so the next case browses the activity built after the restart.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            Host.settle(app, 1500);
            assertEquals(title, ((TextView) main.get().findViewById(R.id.textNowPlaying)).getText().toString());
        }
    }

    @Test
    public void tappingAFoundItemOpensThatItem() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.newFolder(), Host.SONGS));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(main, 1500);
        // Each query leaves only the grid's second item, which is then the first row.
        String[] queries = {"be", "b", "ro", "ja"}, found = {"Beta", "Bob", "Rock", "jazz"};
        for (int tab = 1; tab <= 4; tab++) {
            BrowseTest.list(main, tab);
            BrowseTest.search(main, queries[tab - 1]);
            AdapterView<?> grid = BrowseTest.list(main, tab);
            // After filtering, row 0 is the only item left.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            Host.settle(main, 300);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(found[tab - 1], opened.getStringExtra("albumname"));
            // The opened screen shows the tapped item's name as its heading.
            assertEquals(found[tab - 1], ((TextView) Robolectric.buildActivity(flexibleactivity.class, opened).setup()
                    .get().findViewById(R.id.flexible_album_name)).getText().toString());
        }
    }

    /** Previous on the player screen keeps the collection's queue (Bob's) for the next start. */
    @Test
    public void previousInACollectionsQueueIsRestoredAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app, Host.writeSongs(folder.newFolder(), Host.SONGS));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(app, 1500);
        // Row 1 of the Artist tab is Bob, whose songs are Deep Night and Echo; tapping row 1 below
        // plays Echo.
        AdapterView<?> grid = BrowseTest.list(main, 2);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        flexibleactivity songs = Robolectric.buildActivity(flexibleactivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = songs.findViewById(R.id.flexible_listview);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Host.settle(app, 300);
        // The now-playing bar opens AudioPlayerActivity. Because a song of this list was tapped,
        // its value extra is 1.
        songs.findViewById(R.id.flexible_playing_layout).performClick();
        Host.players.add(Robolectric.buildActivity(AudioPlayerActivity.class,
                shadowOf(songs).getNextStartedActivity()).setup().get());
        // btnBack moves from Echo back to Deep Night.
        Host.players.get(0).findViewById(R.id.btnBack).performClick();
        Host.settle(app, 300);

        Host.newProcess(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(app, 1500);
        // After the restart the queue is Bob's two songs again, with Deep Night current rather
        // than the Echo that was tapped.
        assertEquals("Deep Night,Echo", titles(PlayerConstants.SONGS_LIST));
        assertEquals("Deep Night", ((TextView) main.findViewById(R.id.textNowPlaying)).getText().toString());
    }
}
