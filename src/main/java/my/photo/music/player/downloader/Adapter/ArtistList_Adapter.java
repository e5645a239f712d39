/*
 * Shows one row per artist, using the album grid's row layout, with the artist name, a cover found
 * through the artist and a menu button. The artist name is carried in each item's album field.
 * getView passes it to UtilFunctions to find an album id for the cover, and to addArtistToPlaylist
 * when a playlist is chosen. The popup lists the playlists read from the database at click time
 * plus Create Playlist; choosing Create defers the add to a Functions callback. addAll replaces
 * the shared list's contents and redraws.
 */
package my.photo.music.player.downloader.Adapter;

import android.app.Activity;
import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.Functions;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.R;

/**
 * A specific {@link ArrayAdapter} that holds a list of music items.
 */
public class ArtistList_Adapter extends ArrayAdapter<MediaItem> {

    Activity mContext;
    /**
     * Same list object as the base adapter's, so addAll's clear and copy change what the list view
     * shows.
     */
    ArrayList<MediaItem> Album = new ArrayList<>();
    LayoutInflater inflator;
    ArrayList<MediaItem> playlist = new ArrayList<>();
    /**
     * An instance field here, set once from the connection state when the adapter is built.
     */
    Boolean conn = null;
    ConnectionDetector detectorconn;
    boolean issearch = false;
    /**
     * Overwritten with the holder of each row as it is bound.
     */
    ViewHolder holder;

    public ArtistList_Adapter(Activity context, int layoutResourceId, ArrayList<MediaItem> listOfSongs, boolean issearch) {
        super(context, layoutResourceId, listOfSongs);

        this.Album = listOfSongs;
        mContext = context;
        inflator = LayoutInflater.from(context);
        detectorconn = new ConnectionDetector(mContext);
        conn = detectorconn.isConnectingToInternet();
        this.issearch = issearch;

    }

    /**
     * Clears, copies files in order, then redraws even if the copy threw. Passing the adapter's
     * own list empties it.
     */
    public void addAll(ArrayList<MediaItem> files, boolean issearch) {
        try {
            Album.clear();
            Album.addAll(files);

            this.issearch = issearch;

        } catch (Exception e) {
            e.printStackTrace();

        }
        this.notifyDataSetChanged();

    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns convertView itself. Only new rows are inflated and given a holder; recycled rows
        // take theirs from the tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_album_layout, parent, false);
            holder = new ViewHolder();

            holder.textViewSongName = (TextView) convertView.findViewById(R.id.textViewArtist);
            holder.imageView = (ImageView) convertView.findViewById(R.id.albumimage);
            holder.imageMenu = (ImageView) convertView.findViewById(R.id.imagegridmenu);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.menu);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.sponserd_layout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {

            // Stays 0 when the artist lookup below throws, so the art URI then ends in /0.
            long albumid = 0;
            holder.textViewSongName.setSingleLine(true);
            // Set on every bind, so recycled rows match new ones.
            holder.textViewSongName.setTextSize(16);

            holder.imageMenu.setVisibility(View.VISIBLE);
            // INVISIBLE hides the sponsored area but keeps its space in the layout.
            holder.linearLayout.setVisibility(View.INVISIBLE);

            try {

                // Looks up an album id for this artist name. An empty cursor or an out-of-range
                // position is ignored and leaves the id at 0.
                albumid = UtilFunctions.getArtistimage(mContext, Album.get(position).getAlbum());


            } catch (CursorIndexOutOfBoundsException e) {

            } catch (IndexOutOfBoundsException e) {

            }

            try {

                // The name is set in the same try as the image, so an out-of-range position skips
                // both.
                String imageUri = "content://media/external/audio/albumart/" + albumid;
                Picasso.with(getContext()).load(imageUri).placeholder(R.drawable.default_album_art).into(holder.imageView);
                holder.textViewSongName.setText(Album.get(position).getAlbum());

            } catch (IndexOutOfBoundsException e) {

            }
            holder.imageMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Read on each press, so newly created playlists are listed.
                    playlist = UtilFunctions.getDatabaseData(mContext);

                    Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);

                    PopupMenu popupMenu = new PopupMenu(wrapper, v);


                    final List<String> items = new ArrayList<String>();
                    for (int i = 0; i < playlist.size(); i++) {
                        items.add(playlist.get(i).getAlbum());
                        // All entries share id 1, so the handler matches on the item's text.
                        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, items.get(i));

                    }
                    items.add("Create Playlist");

                    Log.e("loistitems", String.valueOf(items));
                    popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Create Playlist");

                    popupMenu.show();

                    // items always holds at least the Create Playlist entry, so this test always
                    // passes.
                    if (items.size() > 0) {
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                String itemname = item.toString();
                                // A saved playlist named exactly Create Playlist also takes this
                                // branch.
                                if (itemname.equals("Create Playlist")) {

                                    Functions.CreatePlaylist(mContext);

                                    Functions.Callback callback = new Functions.Callback() {
                                        @Override
                                        public void Refresh() {
                                            // Reads Album by the captured position when Refresh
                                            // runs, and adds the artist to the playlist named by
                                            // PlayerConstants.Play_name.
                                            UtilFunctions.addArtistToPlaylist(mContext, Album.get(position).getAlbum(), PlayerConstants.Play_name);
                                        }
                                    };
                                    new Functions(callback);

                                } else {

                                    try {
                                        // If the list has shrunk so the position is out of range,
                                        // the index error is ignored and nothing is added.
                                        UtilFunctions.addArtistToPlaylist(mContext, Album.get(position).getAlbum(), itemname);

                                    } catch (IndexOutOfBoundsException e) {
                                    }
                                }

                                // Every choice is reported as handled.
                                return true;
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
        return convertView;

    }

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView textViewSongName, textViewArtist;
        ImageView imageMenu, imageView;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;

    }


}
