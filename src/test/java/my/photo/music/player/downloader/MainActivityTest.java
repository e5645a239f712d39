/*
 * A single Robolectric test launches MainActivity over three songs. It reads the tab titles from
 * TabFragment's static adapter and the song titles from AllSong_Fragment's static list view, both
 * of which the activity fills while it starts and settles. The songs are written as Cold Rain,
 * Blue Sky, Deep Night and must come out sorted by title.
 */
package my.photo.music.player.downloader;

import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.MediaItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsSixTabsAndTheSongsByTitle() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(),
                Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of settling lets the background loading and its results reach the list before it
        // is read.
        Host.settle(activity, 500);

        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < TabFragment.adapter.getCount(); i++) {
            tabs.append(TabFragment.adapter.getPageTitle(i)).append(',');
        }
        assertEquals("All Songs,Album,Artist,Genre,Folder,Playlist,", tabs.toString());
        ListAdapter rows = AllSong_Fragment.mediaListView.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.append(((MediaItem) rows.getItem(i)).getTitle()).append(',');
        }
        // The written order Cold Rain, Blue Sky, Deep Night must come out as Blue Sky, Cold Rain,
        // Deep Night, which shows the rows are sorted by title.
        assertEquals("Blue Sky,Cold Rain,Deep Night,", titles.toString());
    }
}
