package my.photo.music.player.downloader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ListAdapter;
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
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;

    private void start() throws Exception {
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.getRoot(), Host.SONGS));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 500);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The Playlist tab's menu item, then the name typed into its dialog and "Create". */
    private void createPlaylist(String name) {
        find(activity.getSupportFragmentManager(), Playlist_Fragment.class)
                .onOptionsItemSelected(new RoboMenuItem(R.id.playlist));
        typeName(name);
    }

    private void typeName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(name);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity, 100);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the row's menu view, then the popup entry with this title. */
    private void menu(ListAdapter adapter, int position, ViewGroup parent, int menuId, String entry) {
        adapter.getView(position, null, parent).findViewById(menuId).performClick();
        pick(entry);
    }

    /** What the Playlist tab shows: each row's name and count, or its "no playlist" text. */
    private static String shown() {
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

    private static int index(ListAdapter adapter, String album) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MediaItem) adapter.getItem(i)).getAlbum().equals(album)) {
                return i;
            }
        }
        throw new AssertionError("no " + album);
    }

    private void deleteRow(int position) {
        menu(Playlist_Fragment.playlist_list.getAdapter(), position, Playlist_Fragment.playlist_list,
                R.id.menu_image, "Delete");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(activity, 100);
    }

    @Test
    public void tabListsCreatesAndDeletesPlaylists() throws Exception {
        start();
        assertEquals("No Playlist", shown());
        createPlaylist("Mix");
        createPlaylist("Road");
        assertEquals("Road", PlayerConstants.Play_name);
        assertEquals("Mix 0 songs,Road 0 songs,", shown());

        deleteRow(0);
        assertEquals("Road 0 songs,", shown());
        deleteRow(0);
        assertEquals("No Playlist", shown());
    }

    /** Adds through each menu; the toasts name the playlist chosen, not the last one created. */
    @Test
    public void songsAlbumsArtistsGenresAndFoldersGoIntoPlaylists() throws Exception {
        start();
        createPlaylist("Mix");
        createPlaylist("Road");
        ListAdapter songs = AllSong_Fragment.mediaListView.getAdapter();
        ViewGroup list = AllSong_Fragment.mediaListView;
        menu(songs, 0, list, R.id.menu, "Add to Playlist");
        assertEquals("Mix,Road,Create Playlist,", titles(ShadowPopupMenu.getLatestPopupMenu()));
        pick("Mix");
        assertEquals("Blue Sky added into Mix", ShadowToast.getTextOfLatestToast());
        menu(songs, 0, list, R.id.menu, "Add to Playlist");
        pick("Mix");
        assertEquals("Already Inserted", ShadowToast.getTextOfLatestToast());
        assertEquals("Mix 1 songs,Road 0 songs,", shown());

        ViewGroup grid = new FrameLayout(activity);
        ListAdapter albums = Album_Fragment.albumList_adapter;
        menu(albums, index(albums, "Alpha"), grid, R.id.imagegridmenu, "Mix"); // adds Cold Rain
        assertEquals("Alpha added into Mix", ShadowToast.getTextOfLatestToast());
        ListAdapter artists = Artist_Fragment.albumList_adapter;
        menu(artists, index(artists, "Bob"), grid, R.id.imagegridmenu, "Mix");
        assertEquals("Bob added into Mix", ShadowToast.getTextOfLatestToast());
        ListAdapter genres = GenresFragment.genre_fragment;
        menu(genres, index(genres, "Rock"), grid, R.id.imagegridmenu, "Mix"); // adds Fire
        assertEquals("Rock added into Mix", ShadowToast.getTextOfLatestToast());
        menu(genres, index(genres, "Rock"), grid, R.id.imagegridmenu, "Mix");
        assertEquals("Already Inserted", ShadowToast.getTextOfLatestToast());
        ListAdapter folders = Folder_Fragment.albumList_adapter;
        menu(folders, index(folders, "jazz"), grid, R.id.imagegridmenu, "Road");
        assertEquals("Mix 5 songs,Road 3 songs,", shown());

        // "Create Playlist" in the song's and the folder's menus: a new playlist holding them
        menu(songs, 2, list, R.id.menu, "Add to Playlist");
        pick("Create Playlist");
        typeName("Solo");
        assertEquals("Deep Night added into Solo", ShadowToast.getTextOfLatestToast());
        menu(folders, index(folders, "rock"), grid, R.id.imagegridmenu, "Create Playlist");
        typeName("Rocks");
        assertEquals("Mix 5 songs,Road 3 songs,Solo 1 songs,Rocks 2 songs,", shown());
    }

    @Test
    public void tappedPlaylistOpensItsSongsAndPlaysThem() throws Exception {
        start();
        createPlaylist("Mix");
        ListAdapter genres = GenresFragment.genre_fragment;
        menu(genres, index(genres, "Jazz"), new FrameLayout(activity), R.id.imagegridmenu, "Mix");

        Playlist_Fragment.playlist_list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(flexibleactivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("type", 0));
        flexibleactivity screen = Robolectric.buildActivity(flexibleactivity.class, intent).setup().get();
        ListView songs = screen.findViewById(R.id.flexible_listview);
        assertEquals(2, songs.getCount());
        assertEquals("Echo", ((MediaItem) songs.getItemAtPosition(1)).getTitle());
        songs.performItemClick(null, 1, 1);
        Host.settle(screen, 300);
        assertTrue(SongService.mp.isPlaying());
        assertEquals(DataSource.toDataSource(((MediaItem) songs.getItemAtPosition(1)).getPath()),
                shadowOf(SongService.mp).getDataSource());
        assertEquals(2, PlayerConstants.SONGS_LIST.size());
    }

    private static String titles(PopupMenu popup) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            titles.append(popup.getMenu().getItem(i).getTitle()).append(',');
        }
        return titles.toString();
    }

    private void pick(String entry) {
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
}
