/*
 * Shows one grid-style row per album, with its name, cover image and a menu button, over a list
 * shared with the base ArrayAdapter. The constructor keeps the caller's list as both Album and the
 * base adapter's backing list, so addAll swaps the contents in place and notifyDataSetChanged
 * redraws. getView inflates or recycles a row, binds the album, and attaches a click handler that
 * reads the saved playlists from the database on each press. Picking a playlist adds the whole
 * album to it through UtilFunctions. Picking Create Playlist asks Functions to create one and
 * leaves the add to a callback.
 */
package my.photo.music.player.downloader.Adapter;

import android.app.Activity;
import android.content.Context;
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
public class AlbumList_adapter extends ArrayAdapter<MediaItem> {
    /**
     * Same list object the base adapter holds, so clearing or filling it here changes what the
     * base class counts and returns.
     */
    ArrayList<MediaItem> Album = new ArrayList<>();
    /**
     * Refilled from the database on every menu press; only the names taken from it feed the popup.
     */
    ArrayList<MediaItem> playlist = new ArrayList<>();
    Activity mContext;
    LayoutInflater inflator;

    /**
     * Static, so every instance shares it, and each constructor overwrites it with the connection
     * state at that moment.
     */
    public static Boolean conn = null;
    ConnectionDetector detectorconn;
    boolean issearch = false;

    /**
     * A field rather than a local, so each getView call overwrites it with the holder of the row
     * being bound.
     */
    ViewHolder holder;



    /**
     * listOfSongs becomes the base adapter's list; changes made to it elsewhere need
     * notifyDataSetChanged to reach the list view.
     */
    public AlbumList_adapter(final Activity context, int layoutResourceId, ArrayList<MediaItem> listOfSongs, boolean issearch) {
        super(context, layoutResourceId, listOfSongs);

        this.Album = listOfSongs;
        mContext = context;
        inflator = LayoutInflater.from(context);
        detectorconn = new ConnectionDetector(mContext);
        // Checked once here; later connectivity changes do not update this value.
        this.conn = detectorconn.isConnectingToInternet();
        this.issearch=issearch;
    }

    /**
     * Clears, then copies files in order, then redraws even if the copy threw. Passing the
     * adapter's own list empties it, because it is cleared before the copy.
     */
    public void addAll(ArrayList<MediaItem> files,boolean issearch) {
        try {
            this.Album.clear();
            this.Album.addAll(files);

            this.issearch=issearch;

        } catch (Exception e) {
            e.printStackTrace();

        }

        this.notifyDataSetChanged();

    }

    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaItem detail = null;
        View myView = convertView;
        try {
            // An out-of-range position leaves detail null; the binding below then throws, and the
            // outer catch returns the row without new data.
            detail = Album.get(position);
        } catch (Exception e) {

        }

        // Only a freshly inflated row gets a new holder; a recycled row carries its holder in its
        // tag.
        if (convertView == null) {
            myView = inflator.inflate(R.layout.row_album_layout, parent, false);
            // use a viewholder pattern

            holder = new ViewHolder();

            holder.textViewSongName = (TextView) myView.findViewById(R.id.textViewArtist);
            holder.imageView = (ImageView) myView.findViewById(R.id.albumimage);
            holder.imageMenu = (ImageView) myView.findViewById(R.id.imagegridmenu);
            holder.relativeLayout = (RelativeLayout) myView.findViewById(R.id.menu);
            holder.linearLayout = (LinearLayout) myView.findViewById(R.id.sponserd_layout);


            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }
        try {
            // Set on every bind, not only at inflate time, so recycled rows end up the same as new
            // ones.
            holder.textViewSongName.setSingleLine(true);
            holder.textViewSongName.setTextSize(16);

            holder.imageMenu.setVisibility(View.VISIBLE);
            // INVISIBLE hides the sponsored area but keeps its space in the layout.
            holder.linearLayout.setVisibility(View.INVISIBLE);


            try {
                // Album art is read from a local file path, and the placeholder covers the image
                // while it loads. A failed load is ignored, so the name below is still set.
                Picasso.with(getContext()).load("file://" + detail.getAlbumart()).placeholder(R.drawable.default_album_art).into(holder.imageView);

            } catch (Exception e) {

            }

            holder.textViewSongName.setText(detail.getAlbum());
            // Captured for the callbacks below, so a click acts on the album this row was bound
            // to.
            final MediaItem finalDetail = detail;
            holder.imageMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // Read at click time, so playlists created after the row was bound still
                    // appear.
                    playlist = UtilFunctions.getDatabaseData(mContext);

                    Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);

                    PopupMenu popupMenu = new PopupMenu(wrapper, v);
                    final List<String> items = new ArrayList<String>();
                    for (int i = 0; i < playlist.size(); i++) {
                        items.add(playlist.get(i).getAlbum());
                        // Every entry uses id 1, so the click handler tells the entries apart by
                        // title, not by id.
                        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, items.get(i));

                    }
                    items.add("Create Playlist");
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

                                    // CreatePlaylist runs first. The add is left to the callback's
                                    // Refresh, which adds the album to the playlist named by
                                    // PlayerConstants.Play_name.
                                    Functions.CreatePlaylist(mContext);

                                    Functions.Callback callback = new Functions.Callback() {
                                        @Override
                                        public void Refresh() {
                                            UtilFunctions.addAlbumToPlaylist(mContext, finalDetail.getAlbum(), PlayerConstants.Play_name);
                                        }
                                    };
                                    new Functions(callback);

                                } else {

                                    UtilFunctions.addAlbumToPlaylist(mContext, finalDetail.getAlbum(), itemname);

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
        return myView;
    }

    private class ViewHolder {
        TextView textViewSongName, textViewArtist;
        ImageView imageMenu, imageView;
        RelativeLayout relativeLayout;
        LinearLayout linearLayout;

    }


}
