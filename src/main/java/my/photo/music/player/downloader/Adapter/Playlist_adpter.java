/*
 * Shows each playlist as a row with its name and song count, plus a menu icon that opens a popup
 * offering to delete that playlist after a confirmation dialog. The list given to the constructor
 * is shared with ArrayAdapter, so addAll and the delete path change that same list and then
 * notify. On a confirmed delete, when the stored type flag is 5 and the stored playlist has rows,
 * it searches the deleted playlist's songs for the song now playing. If found, it saves those
 * songs as JSON and records the playlist name. It then removes the playlist's rows from the
 * database, drops the row and calls Playlist_Fragment.Refresh().
 */
package my.photo.music.player.downloader.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Fragment.Playlist_Fragment;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;

public class Playlist_adpter extends ArrayAdapter<MediaItem> {
    Activity context;
    LayoutInflater inflator;
    /**
     * One holder field is shared by all rows and reassigned on every getView call, so the click
     * listeners capture detail and position instead of reading it.
     */
    ViewHolder holder;

    DBAdapter dbAdapter;
    public static Type type = new TypeToken<List<MediaItem>>() {
    }.getType();
    public static Gson gson = new Gson();
    /**
     * Static and overwritten on each confirmed delete that reaches the playing-song check, holding
     * the deleted playlist's songs.
     */
    public static ArrayList<MediaItem> getAllSongs=new ArrayList<>();

    /**
     * The constructor replaces this initial empty list with the caller's list.
     */
    ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

    /**
     * The same list reference goes to super and to listOfSongs, so the adapter's count and this
     * class's edits use one list.
     */
    public Playlist_adpter(Activity context, int resource, ArrayList<MediaItem> listOfSongs) {
        super(context, resource, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);
        dbAdapter = new DBAdapter(context);
    }

    /**
     * This overload takes an ArrayList and is picked over ArrayAdapter.addAll(Collection) for that
     * static type. It refills the shared list in place; if files is that same list, clear empties
     * it first and nothing is added back.
     */
    public void addAll(ArrayList<MediaItem> files) {
        try {
            this.listOfSongs.clear();
            this.listOfSongs.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        if (convertView == null) {
            myView = inflator.inflate(R.layout.row_playlist_fragment, parent, false);
            holder = new ViewHolder();
            holder.textPlayName = (TextView) myView.findViewById(R.id.txt_ply_name);
            holder.textNoSong = (TextView) myView.findViewById(R.id.txt_ply_no_song);
            holder.imageView = (ImageView) myView.findViewById(R.id.menu_image);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();

        }
        // Final so the nested listeners can use the row's item after getView returns.
        final MediaItem detail = listOfSongs.get(position);
Log.e("playlistadapte",detail.getAlbum());
Log.e("bnmjkkdfolkjuhh",listOfSongs.get(position).getNumofSong());
        // The count is a String, so "12" is shown as "12 songs".
        holder.textNoSong.setText(detail.getNumofSong()+" songs");
        holder.textPlayName.setText(detail.getAlbum());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Wraps the context in the PopupMenu style so the popup takes that theme instead
                // of the activity's.
                Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);

                PopupMenu popup = new PopupMenu(wrapper, v);


                popup.getMenuInflater().inflate(R.menu.delete_playlist, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean eventConsumed = false;
                        Log.e("itemname", item + "    " + item.getTitle());



                        final MediaItem mediaItem = new MediaItem();
                        // Only delete_playlist is handled; any other item leaves eventConsumed
                        // false.
                        switch (item.getItemId()) {
                            case R.id.delete_playlist:

                                AlertDialog.Builder builder;
                                // On API 23 and above, the dialog is built on a context themed
                                // with Alert_Dialog.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Context wrapper = new ContextThemeWrapper(context, R.style.Alert_Dialog);
                                    builder = new AlertDialog.Builder(wrapper);
                                } else {
                                    builder = new AlertDialog.Builder(context);
                                }

                                builder.setTitle("Delete Playlist");
                                builder.setMessage("Are you sure want to delete " + detail.getAlbum());

                                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        DBAdapter dbAdapter = new DBAdapter(context);
                                        dbAdapter.open();
                                        Log.d("TAG", "onClick: "+ Utils.getTypeData(context,"type"));
                                        // The extra bookkeeping runs only when the saved type flag
                                        // is 5; other values go straight to the database delete.
                                        if (Utils.getTypeData(context,"type")==5){
                                            // Reads the rows of the playlist name saved under
                                            // "playlist", and the count check skips the search
                                            // when that playlist is empty.
                                            Cursor cursor=dbAdapter.getPlaylistSong(Utils.getplaylist(context,"playlist"));
                                            if (cursor.getCount()>0){
                                                getAllSongs = UtilFunctions.getPlylist_from_database(context,listOfSongs.get(position).getAlbum());
                                                for (int i=0;i<getAllSongs.size();i++){
                                                    Log.e("TAG", "playlistclick: "+getAllSongs.get(i).getPath()+"    "+PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
                                                    // Paths are compared case-insensitively with the
                                                    // current song; break stops at the first match, so
                                                    // the JSON and the name are saved at most once.
                                                    if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().equalsIgnoreCase(getAllSongs.get(i).getPath())) {
                                                        Log.e("playlistSongnamedata",getAllSongs.get(i).getPath());
                                                        Utils.setSongData(context,gson.toJson(getAllSongs));
                                                        Utils.saveDeletePlaylist(context,"DELETE_PLAYNAME",listOfSongs.get(position).getAlbum());
                                                        break;
                                                    }
                                                }
                                            }
                                            cursor.close();
                                        }
                                        // Runs in every case, whether or not a playing song was
                                        // found above.
                                        dbAdapter.deleteAllPlylistSong(detail.getAlbum());
                                        dbAdapter.close();

                                        // Removing from the shared list and notifying drops the
                                        // row from the list view.
                                        listOfSongs.remove(position);
                                        Playlist_adpter.this.notifyDataSetChanged();
                                        Playlist_Fragment.Refresh();
                                    }
                                });

                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                // show() builds and displays its own dialog from the builder.
                                builder.show();
                                // Returning true marks the click as consumed by this listener.
                                eventConsumed = true;
                                break;
                        }
                        return eventConsumed;
                    }
                });

                popup.show();
            }
        });
        return myView;

    }

    private class ViewHolder {
        TextView textPlayName, textNoSong;
        ImageView imageView;
    }
}
