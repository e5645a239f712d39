/*
 * Lists the songs of one album with title, album name and cover art, and gives each row a menu of
 * song actions. addAll swaps the contents of the list shared with the base ArrayAdapter and
 * redraws. getView binds a row and attaches a handler that builds a popup menu when the menu
 * button is pressed. Which menu appears depends on the static flexibleactivity.type read at that
 * moment. Deleting a song goes through Functions.deleteSong, and a callback then skips playback
 * past the song if it was playing and removes it from this list.
 */
package my.photo.music.player.downloader.Adapter;

import android.app.Activity;
import android.content.Context;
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.Functions;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

/**
 * A specific {@link ArrayAdapter} that holds a list of music items for the AlbumView.
 */
public class Album_list_Adapter extends ArrayAdapter<MediaItem> {

    /**
     * Activity used for inflating rows, for popups and for every Functions call.
     */
    Activity context;
    /**
     * Overwritten by each getView with the row being bound. The click handlers do not read it;
     * they look up listOfSongs by position instead.
     */
    MediaItem detail;

    /**
     * Same list the base adapter holds, so remove() and addAll change both at once.
     */
    ArrayList<MediaItem> listOfSongs = new ArrayList<>();
    ArrayList<MediaItem> playlist = new ArrayList<>();


    /**
     * textViewResourceId goes only to the base class, because getView here inflates its own layout
     * and binds its own views.
     */
    public Album_list_Adapter(Activity mContext, int layoutResourceId, int textViewResourceId, ArrayList<MediaItem> listOfSongs) {
        super(mContext, layoutResourceId, textViewResourceId, listOfSongs);

        this.listOfSongs = listOfSongs;
        context = mContext;
    }

    /**
     * Clears, copies files in order, then redraws even if the copy threw. Passing the adapter's
     * own list leaves it empty, since it is cleared first.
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

    /**
     * Four view types by position remainder. The list view only hands a recycled row to a position
     * of the same type; for example, position 6 (type 2) can reuse a row last shown at 2 or 10.
     * All four types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 4;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 3.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View myView = convertView;
        final ViewHolder holder;

        // A recycled row already carries its holder in its tag, so only new rows pay for the
        // lookups.
        if (myView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            myView = mInflater.inflate(R.layout.row_album_list_song, parent, false);

            holder = new ViewHolder();

            holder.textSongName = (TextView) myView.findViewById(R.id.textAlbumSongName);
            holder.textArtist = (TextView) myView.findViewById(R.id.textAlbum_Name);
            holder.imageMenu = (ImageView) myView.findViewById(R.id.menu1);
            holder.imageView = (ImageView) myView.findViewById(R.id.album_image);


            myView.setTag(holder);
        } else {

            holder = (ViewHolder) myView.getTag();
        }

        try {

            MediaItem item = new MediaItem();
            item.setItemToggled(false);

            // An out-of-range position throws here, and the outer catch returns the row without
            // rebinding it.
            detail = listOfSongs.get(position);

            try {

                // Cover art comes from the media store's album-art URI for this album id. The
                // placeholder shows while it loads, and load errors are only printed, so the text
                // is still bound.
                long albumid = listOfSongs.get(position).getAlbumId();
                Log.e("album idvmvjfjfjmdfddds", String.valueOf(listOfSongs.get(position).getAlbumId()));
                String imageUri = "content://media/external/audio/albumart/" + albumid;
                Picasso.with(getContext()).load(imageUri).placeholder(R.drawable.default_album_art).into(holder.imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.textSongName.setText(detail.getTitle());
            holder.textArtist.setText(detail.getAlbum());

            // Each bind replaces the previous listener, so a recycled row acts on its current
            // position.
            holder.imageMenu.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, v);

                    // With type 5 the handler offers no Add to Playlist case; any other type gets
                    // the full set of actions below.
                    if (flexibleactivity.type == 5) {

                        popup.getMenuInflater().inflate(R.menu.popup_menu_playlist, popup.getMenu());

                        popup.show();


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Log.e("itemname", item + "    " + item.getTitle());

                                MediaItem song = new MediaItem();
                                switch (item.getItemId()) {
                                    case R.id.Setasringtone:

                                        // The song is looked up by the captured position when the
                                        // menu item is chosen, not when the row was bound.
                                        song = listOfSongs.get(position);

                                        Functions.SetAsRingtone(context, song);
                                        return true;
                                    case R.id.SongDetail:

                                        song = listOfSongs.get(position);

                                        Functions.showDialogOptions(context, song);

                                        return true;


                                    case R.id.Share:
                                        // Shares the file path of the song at this position.
                                        Functions.share(context, listOfSongs.get(position).getPath());
                                        return true;

                                    case R.id.DeleteSongFile:

                                        Log.e("flexibleposition11", String.valueOf(position) + "=== " + listOfSongs.get(position).getPath());

                                        // Deletion starts first, and the follow-up steps are
                                        // placed in the callback handed to Functions below.
                                        Functions.deleteSong(context, listOfSongs.get(position).getPath(), 2);
                                        Functions.Callback callback = new Functions.Callback() {
                                            @Override
                                            public void Refresh() {
                                                // Playback moves on only when the deleted song is
                                                // the one playing, SONGS_LIST[SONG_NUMBER].
                                                if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                                        && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()
                                                        .equals(listOfSongs.get(position).getPath())) {
                                                    Log.e("hgjkjfgkjfgngkjgnkj", "kcxkjzxnvc");

                                                    // With shuffle on, nextControl draws another
                                                    // song itself.
                                                    Controls.nextControl(context);
                                                }
                                                // The deleted song leaves the list shown.
                                                remove(listOfSongs.get(position));

                                            }
                                        };
                                        // Refresh is not called here; the callback is passed to a
                                        // new Functions instance.
                                        new Functions(callback);
                                        // true marks the click as consumed.
                                        return true;


                                    default:
                                        // Ids not handled above return false, so the click is not
                                        // marked handled.
                                        return false;
                                }

                            }
                        });


                    } else {

                        // Any type other than 5 gets the full menu, including Add to Playlist.
                        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

                        popup.show();


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                Log.e("itemname", item + "    " + item.getTitle());

                                MediaItem song = new MediaItem();
                                switch (item.getItemId()) {
                                    case R.id.AddtoPlaylist:
                                        song = listOfSongs.get(position);

                                        // The tapped menu button v is passed along with the song.
                                        Functions.addtoplaylist(context, song, v);
                                        return true;

                                    case R.id.Setasringtone:

                                        song = listOfSongs.get(position);

                                        Functions.SetAsRingtone(context, song);
                                        return true;
                                    case R.id.SongDetail:

                                        song = listOfSongs.get(position);

                                        Functions.showDialogOptions(context, song);

                                        return true;


                                    case R.id.Share:
                                        Functions.share(context, listOfSongs.get(position).getPath());
                                        return true;

                                    case R.id.DeleteSongFile:

                                        Log.e("flexibleposition11", String.valueOf(position) + "=== " + listOfSongs.get(position).getPath());

                                        // Same delete flow as in the type 5 branch: start the
                                        // delete, then queue the playback and list updates in a
                                        // callback.
                                        Functions.deleteSong(context, listOfSongs.get(position).getPath(), 2);
                                        Functions.Callback callback = new Functions.Callback() {
                                            @Override
                                            public void Refresh() {
                                                // The size test guards the index. For example, with
                                                // SONG_NUMBER 3 and three songs, the test fails, so
                                                // nothing is indexed or skipped.
                                                if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                                        && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()
                                                        .equals(listOfSongs.get(position).getPath())) {
                                                    Log.e("hgjkjfgkjfgngkjgnkj", "kcxkjzxnvc");

                                                    // With shuffle on, nextControl draws another
                                                    // song itself.
                                                    Controls.nextControl(context);
                                                }
                                                // The deleted song leaves the list shown.
                                                remove(listOfSongs.get(position));

                                            }
                                        };
                                        // Passes the callback on; its Refresh does not run here.
                                        new Functions(callback);
                                        return true;


                                    default:
                                        return false;
                                }

                            }
                        });
                    }
                }
            });


        } catch (Exception e) {
        }


        return myView;
    }

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView textSongName, textArtist;
        ImageView imageMenu, imageView;
    }

    private class ViewHolder1 {
        ImageView imageView;
    }

}
