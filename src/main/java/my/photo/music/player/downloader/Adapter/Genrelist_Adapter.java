/*
 * Binds genre entries, held as MediaItem, to row_album_layout rows, showing each entry's
 * getAlbum() text and art found through UtilFunctions.getGenreSongImage. The menu icon rebuilds a
 * popup on each click from the playlists in UtilFunctions.getDatabaseData, followed by a "Create
 * Playlist" entry. Choosing a playlist passes the whole genre item and the playlist title to
 * UtilFunctions.addGenreToPlaylist. Choosing create calls Functions.CreatePlaylist and hands
 * Functions a callback that adds the genre to the playlist named in PlayerConstants.Play_name.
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

@SuppressWarnings("ALL")
public class Genrelist_Adapter extends ArrayAdapter<MediaItem> {

    LayoutInflater inflator;
    ConnectionDetector detectorconn;
    Activity mContext;
    ViewHolder holder;
    ArrayList<MediaItem> playlist = new ArrayList<MediaItem>();
    /**
     * The initial empty list is replaced in the constructor by the list given to the superclass,
     * so both share one list.
     */
    ArrayList<MediaItem> Album = new ArrayList<MediaItem>();
    Boolean conn = null;
    boolean issearch = false;

    public Genrelist_Adapter(Activity context, int layoutResourceId, ArrayList<MediaItem> listOfSongs, boolean issearch) {
        super(context, layoutResourceId, listOfSongs);
        Album = listOfSongs;
        mContext = context;
        inflator = LayoutInflater.from(context);
        detectorconn = new ConnectionDetector(context);
        conn = detectorconn.isConnectingToInternet();
        this.issearch = issearch;
    }

    /**
     * Refills the shared list in place, and notifyDataSetChanged runs even if the copy failed.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        // A recycled row keeps its ViewHolder in the view tag, so the view lookups run once per
        // inflated row.
        if (convertView == null) {
            myView = inflator.inflate(R.layout.row_album_layout, parent, false);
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
            // Read inside the try, so a position out of range is swallowed and the row is returned
            // without being filled for this position.
            final MediaItem detail = Album.get(position);
            holder.textViewSongName.setSingleLine(true);
            holder.textViewSongName.setTextSize(16);
            holder.imageMenu.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the sponsored area's space in the row layout, unlike GONE.
            holder.linearLayout.setVisibility(View.INVISIBLE);
            long id = UtilFunctions.getGenreSongImage(mContext, Album.get(position).getAlbumId());
            String imageUri = "content://media/external/audio/albumart/"+ id;
            Picasso.with(getContext()).load(imageUri).placeholder(R.drawable.default_album_art).into(holder.imageView);
            holder.textViewSongName.setText(detail.getAlbum());
            holder.imageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playlist = UtilFunctions.getDatabaseData(mContext);
                    Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, v);
                    List<String> listitems = new ArrayList<String>();
                    // Each playlist's title comes from getAlbum(). All entries share item id 1, so
                    // the handler picks the target by title.
                    for (int i = 0; i < playlist.size(); i++) {
                        listitems.add(playlist.get(i).getAlbum());
                        popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, listitems.get(i));
                    }
                    listitems.add("Create Playlist");
                    popupMenu.getMenu().add(Menu.NONE, 1, Menu.NONE, "Create Playlist");
                    popupMenu.show();
                    // Holds on every click, since "Create Playlist" was appended just before.
                    if (listitems.size() > 0) {
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // An IndexOutOfBoundsException thrown while adding to the playlist
                                // is dropped, and the click still returns true.
                                try {
                                    String itemname = item.toString();
                                    if (itemname.equals("Create Playlist")) {
                                        Functions.CreatePlaylist(mContext);
                                        Functions.Callback callback = new Functions.Callback() {
                                            @Override
                                            public void Refresh() {
                                                // PlayerConstants.Play_name is read only when
                                                // Functions triggers Refresh.
                                                UtilFunctions.addGenreToPlaylist(mContext, detail, PlayerConstants.Play_name);
                                            }
                                        };
                                        new Functions(callback);
                                    } else {
                                        UtilFunctions.addGenreToPlaylist(mContext, detail, itemname);
                                    }
                                } catch (IndexOutOfBoundsException e1) {
                                }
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
        TextView textViewSongName;
        TextView textViewArtist;
        LinearLayout linearLayout;
        ImageView imageView, imageMenu;
        RelativeLayout relativeLayout;
    }
}
