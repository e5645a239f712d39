package my.photo.music.player.downloader.Object;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.Playlist_Fragment;
import my.photo.music.player.downloader.R;

/**
 * Song and playlist actions of the row menus. Callers open a dialog (CreatePlaylist, deleteSong)
 * and right after construct a Functions with the callback that dialog calls when it ends.
 */
public class Functions {

    public interface Callback {
        void Refresh();
    }

    /**
     * Read when the dialog's button is pressed, so it is the callback handed in after the dialog
     * was opened.
     */
    static Callback callback;

    public Functions(Callback callback) {
        Functions.callback = callback;
    }

    /**
     * Asks for a name and adds the playlist. The name is kept in PlayerConstants.Play_name for the
     * callback, which then runs.
     */
    public static void CreatePlaylist(final Context context) {
        final EditText editText = new EditText(context);
        editText.setHint("Playlist name");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Create Playlist");
        builder.setView(editText);
        builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                if (name.length() == 0) {
                    return;
                }
                DBAdapter dbAdapter = new DBAdapter(context);
                dbAdapter.open();
                dbAdapter.insertPlaylist(name);
                dbAdapter.close();
                PlayerConstants.Play_name = name;
                if (callback != null) {
                    callback.Refresh();
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * A popup on view listing the playlists, then "Create Playlist"; the song goes into the one
     * chosen.
     */
    public static void addtoplaylist(final Activity activity, final MediaItem item, View view) {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(activity, R.style.PopupMenu), view);
        DBAdapter dbAdapter = new DBAdapter(activity);
        dbAdapter.open();
        Cursor cursor = dbAdapter.getPlaylist();
        while (cursor.moveToNext()) {
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, cursor.getString(1));
        }
        cursor.close();
        dbAdapter.close();
        popup.getMenu().add(Menu.NONE, 2, Menu.NONE, "Create Playlist");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 2) {
                    CreatePlaylist(activity);
                    new Functions(new Callback() {
                        @Override
                        public void Refresh() {
                            UtilFunctions.addTracksToPlaylist(activity, item.getComposer(),
                                    PlayerConstants.Play_name, item);
                        }
                    });
                } else {
                    UtilFunctions.addTracksToPlaylist(activity, item.getComposer(),
                            menuItem.getTitle().toString(), item);
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Adds the songs of the folder with this name to the playlist.
     */
    public static void addFolderPlaylist(Context context, String folder, String playlist) {
        UtilFunctions.addFolderToPlaylist(context, folder, playlist);
        Playlist_Fragment.Refresh();
    }

    public static void SetAsRingtone(Context context, MediaItem item) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media._ID + " = ?", new String[]{item.getComposer()});
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(item.getComposer()));
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(context, item.getTitle() + " set as ringtone", Toast.LENGTH_SHORT).show();
    }

    public static void share(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        // The song's media row, since a file:// Uri may not leave the app (API 24+).
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path}, null);
        if (cursor.moveToFirst()) {
            share.putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cursor.close();
        Intent chooser = Intent.createChooser(share, "Share Song");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The song's details.
     */
    public static void showDialogOptions(Context context, MediaItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Song Detail");
        builder.setMessage("Title: " + item.getTitle()
                + "\nArtist: " + item.getArtist()
                + "\nAlbum: " + item.getAlbum()
                + "\nDuration: " + UtilFunctions.getDuration(item.getDuration())
                + "\nSize: " + item.getSize()
                + "\nPath: " + item.getPath());
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Asks, then deletes the file and its media row. type 1 comes from the all-songs list, which
     * is reloaded; type 2 from a song list of flexibleactivity or the player. The callback then
     * moves playback on.
     */
    public static void deleteSong(final Context context, final String path, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete Song");
        builder.setMessage("Are you sure want to delete " + new File(path).getName());
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new File(path).delete();
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + " = ?", new String[]{path});
                Toast.makeText(context, "Song deleted", Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.Refresh();
                }
                if (type == 1) {
                    // refresh() empties the list it replaces, which is also the queue when
                    // playing from this list, so the queue keeps a copy.
                    if (PlayerConstants.SONGS_LIST == AllSong_Fragment.mediaItems) {
                        PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>(AllSong_Fragment.mediaItems);
                    }
                    AllSong_Fragment.refresh();
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
