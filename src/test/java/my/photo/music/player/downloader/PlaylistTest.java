/*
 * Covers playlists through MainActivity's tabs: creating and deleting them from the Playlist tab,
 * adding songs from the song list and from the album, artist, genre and folder grids, and opening
 * a playlist to play its songs. start installs every song and builds the main screen.
 * createPlaylist, typeName, menu and pick then work the tab menu, the name dialog and the row
 * popup menus as a user would, settling after each step. Results are read back through shown(),
 * which renders the Playlist tab's rows, and toast(), which reads the latest toast.
 */
package my.photo.music.player.downloader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.Album_Fragment;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.Artist_Fragment;
import my.photo.music.player.downloader.Fragment.Folder_Fragment;
import my.photo.music.player.downloader.Fragment.GenresFragment;
import my.photo.music.player.downloader.Fragment.Playlist_Fragment;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * JUnit deletes this folder after each test; the song files are written into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;

    private void start() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.getRoot(), Host.SONGS));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 1500); // the other tabs load after 1 s
    }

    /** The Playlist tab's menu item, then the name typed into its dialog and "Create". */
    private void createPlaylist(String name) {
        // The menu item goes to the Playlist_Fragment among the activity's fragments, as selecting
        // it from the options menu would.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Playlist_Fragment) {
                tab.onOptionsItemSelected(new RoboMenuItem(R.id.playlist));
            }
        }
        typeName(name);
    }

    private void typeName(String name) {
        // The latest dialog is the name dialog. Its EditText is the first child of the custom
        // frame, and the positive button confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(name);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity, 100);
    }

    /** Clicks the menu view of row (a position, or the grid item of that name), then entry. */
    private void menu(ListAdapter adapter, Object row, int menuId, String entry) {
        // An Integer row is used as the position. Any other row is found by scanning from position
        // 0 and comparing each item's getAlbum() with it.
        int position = row instanceof Integer ? (Integer) row : 0;
        while (!(row instanceof Integer) && !((MediaItem) adapter.getItem(position)).getAlbum().equals(row)) {
            position++;
        }
        // The row view is built fresh from the adapter under a throwaway parent, and its menu view
        // is clicked to open a popup.
        adapter.getView(position, null, new FrameLayout(activity)).findViewById(menuId).performClick();
        pick(entry);
    }

    private void pick(String entry) {
        // The listener is called directly with the item whose title matches; when none matches,
        // the test fails with the entry's name.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(entry)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                Host.settle(activity, 100);
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the menu");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the Playlist tab shows: each row's name and count, or its "no playlist" text. */
    private static String shown() {
        // When the empty text shows, it is returned alone. Otherwise each row gives its name, a
        // space, its count text and a comma.
        if (Playlist_Fragment.noplaylist.getVisibility() == View.VISIBLE) {
            return Playlist_Fragment.noplaylist.getText().toString();
        }
        StringBuilder rows = new StringBuilder();
        ListAdapter adapter = Playlist_Fragment.playlist_list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, Playlist_Fragment.playlist_list);
            rows.append(((TextView) row.findViewById(R.id.txt_ply_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txt_ply_no_song)).getText()).append(',');
        }
        return rows.toString();
    }

    @Test
    public void tabListsCreatesAndDeletesPlaylists() throws Exception {
        start();
        // The tab starts empty. The second playlist created becomes Play_name, and rows appear in
        // creation order.
        assertEquals("No Playlist", shown());
        createPlaylist("Mix");
        createPlaylist("Road");
        assertEquals("Road", PlayerConstants.Play_name);
        assertEquals("Mix 0 songs,Road 0 songs,", shown());
        // Deleting row 0 twice, confirming with the platform dialog's positive button each time,
        // leaves Road and then no playlist at all.
        for (String left : new String[]{"Road 0 songs,", "No Playlist"}) {
            menu(Playlist_Fragment.playlist_list.getAdapter(), 0, R.id.menu_image, "Delete");
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle(activity, 100);
            assertEquals(left, shown());
        }
    }

    /** Adds through each menu; the toasts name the playlist chosen, not the last one created. */
    @Test
    public void songsAlbumsArtistsGenresAndFoldersGoIntoPlaylists() throws Exception {
        start();
        createPlaylist("Mix");
        createPlaylist("Road");
        ListAdapter songs = AllSong_Fragment.mediaListView.getAdapter();
        menu(songs, 0, R.id.menu, "Add to Playlist");
        // Add to Playlist opens a second popup listing the playlists, with Create Playlist last.
        Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu(); // Mix, Road, then:
        assertEquals("Create Playlist", popup.getItem(popup.size() - 1).getTitle());
        assertEquals(3, popup.size());
        pick("Mix");
        assertEquals("Blue Sky added into Mix", toast());
        // Adding the same song to Mix again is refused with a toast and leaves Mix at one song.
        menu(songs, 0, R.id.menu, "Add to Playlist");
        pick("Mix");
        assertEquals("Already Inserted", toast());
        assertEquals("Mix 1 songs,Road 0 songs,", shown());

        // Grid items are found by name, and their popup lists the playlists directly. Adding Rock
        // a second time is refused just like the single song.
        menu(Album_Fragment.albumList_adapter, "Alpha", R.id.imagegridmenu, "Mix"); // adds Cold Rain
        assertEquals("Alpha added into Mix", toast());
        menu(Artist_Fragment.albumList_adapter, "Bob", R.id.imagegridmenu, "Mix");
        assertEquals("Bob added into Mix", toast());
        menu(GenresFragment.genreList_adapter, "Rock", R.id.imagegridmenu, "Mix"); // adds Fire
        assertEquals("Rock added into Mix", toast());
        menu(GenresFragment.genreList_adapter, "Rock", R.id.imagegridmenu, "Mix");
        assertEquals("Already Inserted", toast());
        menu(Folder_Fragment.albumList_adapter, "jazz", R.id.imagegridmenu, "Road");
        // After the grids, Mix holds 5 songs and the jazz folder has put 3 into Road.
        assertEquals("Mix 5 songs,Road 3 songs,", shown());

        // "Create Playlist" in the song's and the folder's menus: a new playlist holding them
        menu(songs, 2, R.id.menu, "Add to Playlist");
        // In the song's second popup, Create Playlist opens the name dialog, and the new playlist
        // gets that song.
        pick("Create Playlist");
        typeName("Solo");
        assertEquals("Deep Night added into Solo", toast());
        // The folder popup offers Create Playlist directly. The new playlist gets the folder's
        // songs, two here, and is listed after the others.
        menu(Folder_Fragment.albumList_adapter, "rock", R.id.imagegridmenu, "Create Playlist");
        typeName("Rocks");
        assertEquals("Mix 5 songs,Road 3 songs,Solo 1 songs,Rocks 2 songs,", shown());
    }

    /** PlaylistSong lists every song of the media store. */
    @Test
    public void playlistSongListsEverySong() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.getRoot(), Host.SONGS));
        // Needs no screen: the count must equal the number of songs written.
        assertEquals(Host.SONGS.length, UtilFunctions.PlaylistSong(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void tappedPlaylistOpensItsSongsAndPlaysThem() throws Exception {
        start();
        createPlaylist("Mix");
        menu(GenresFragment.genreList_adapter, "Jazz", R.id.imagegridmenu, "Mix");

        // A click on row 0 starts flexibleactivity with type 5. The started intent is read and
        // used to build that screen.
        Playlist_Fragment.playlist_list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(flexibleactivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("type", 0));
        flexibleactivity screen = Robolectric.buildActivity(flexibleactivity.class, intent).setup().get();
        ListView songs = screen.findViewById(R.id.flexible_listview);
        // Mix holds the Jazz genre's two songs, and Echo is the second.
        assertEquals(2, songs.getCount());
        MediaItem echo = (MediaItem) songs.getItemAtPosition(1);
        assertEquals("Echo", echo.getTitle());
        // Playing from the playlist screen starts that song and makes the playlist's two songs the
        // whole play queue.
        songs.performItemClick(null, 1, 1);
        Host.settle(screen, 300);
        assertTrue(SongService.mp.isPlaying());
        assertEquals(DataSource.toDataSource(echo.getPath()), shadowOf(SongService.mp).getDataSource());
        assertEquals(2, PlayerConstants.SONGS_LIST.size());
    }
}
