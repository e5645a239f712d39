/*
 * Binds a list of MediaItem songs to rows of the custom_list layout, each showing the title,
 * "album - artist" and album art, plus a per-row popup menu. getView inflates or recycles a row,
 * puts its ViewHolder in the shared holder field and the row's item in the shared detail field,
 * then calls viewfunction, which reads both fields to fill the row. So viewfunction is only
 * correct right after getView has set those fields for the same position. Menu choices are passed
 * to the Functions helpers. Deleting a song also hands Functions a callback that skips to the next
 * track when the deleted file is the one playing.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.Functions;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.R;

@SuppressWarnings("ALL")
public class CustomAdapter extends ArrayAdapter<MediaItem> {

    LayoutInflater inflator;
    ArrayList<MediaItem> listOfSongs;
    Context context;
    ConnectionDetector detectorconn;
    /**
     * Static, so every new CustomAdapter overwrites the connectivity value that any other code
     * reading CustomAdapter.conn sees.
     */
    public static Boolean conn = null;
    /**
     * Holds only the item of the row bound most recently; getView writes it and viewfunction reads
     * it.
     */
    MediaItem detail;
    ArrayList<MediaItem> playlist;
    List<String> list;
    private String selectedCountry = null;
    public boolean isScrolling = true;
    boolean issearch = false;
    Activity activity;
    /**
     * Shared by all rows: it points at the holder of whichever row getView handled last.
     */
    ViewHolder holder;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     * listOfSongs is the same list given to the ArrayAdapter superclass, so changing it in place
     * changes what the adapter shows.
     */
    public CustomAdapter(Context context, int layoutResourceId, ArrayList<MediaItem> listOfSongs, boolean issearch) {
        super(context, layoutResourceId, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;

        inflator = LayoutInflater.from(context);
        this.activity = (Activity) context;
        detectorconn = new ConnectionDetector(context);
        conn = detectorconn.isConnectingToInternet();
        this.issearch = issearch;
    }

    /**
     * Overloads rather than overrides ArrayAdapter.addAll. It empties and refills the shared list
     * in place, so the superclass sees the new items without a new list. notifyDataSetChanged runs
     * even when the copy threw.
     */
    public void addAll(ArrayList<MediaItem> files, boolean issearch) {
        try {
            listOfSongs.clear();
            listOfSongs.addAll(files);
            this.issearch = issearch;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        try {
            // If get throws for an out-of-range position, the exception is dropped and detail
            // keeps the item from the previous call.
            detail = listOfSongs.get(position);
        } catch (Exception e) {
        }
        Log.e("arraylistsizexv", String.valueOf(listOfSongs.size()));
        // Inflated with attachToRoot false because the ListView attaches the row itself; the
        // parent is still used for layout params.
        if (convertView == null) {
            myView = inflator.inflate(R.layout.custom_list, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) myView.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) myView.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) myView.findViewById(R.id.menu);
            holder.imageView = (ImageView) myView.findViewById(R.id.defultimage);
            holder.linearLayout = (LinearLayout) myView.findViewById(R.id.sponserd_layout);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }
        // Must follow the holder assignment above, because viewfunction reads this.holder rather
        // than taking it as a parameter.
        viewfunction(position);
        return myView;
    }

    private class ViewHolder {

        TextView textViewSongName;
        ImageView menuImage, imageView;
        LinearLayout linearLayout;
        TextView textViewArtist;
    }

    public void viewfunction(final int position) {

        // Set on every bind so a recycled row always shows the menu icon and hides the sponsored
        // layout, whatever state it had before.
        holder.menuImage.setVisibility(View.VISIBLE);
        holder.linearLayout.setVisibility(View.GONE);

        holder.textViewArtist.setSingleLine(true);
        try {
            long id = listOfSongs.get(position).getAlbumId();
            Log.e("album id", String.valueOf(id));
            String imageUri = "content://media/external/audio/albumart/"
                    + id;

            Picasso.with(getContext()).load(imageUri).placeholder(R.drawable.default_album_art).into(holder.imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textViewSongName.setText(detail.getTitle());
        holder.textViewArtist.setText(detail.getAlbum() + " - " + detail.getArtist());

        // A new listener is attached on each bind and captures this position. At click time it
        // reads listOfSongs at that index, so it acts on whatever item holds that index then.
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
//                Creating the instance of PopupMenu
                Context wrapper = new ContextThemeWrapper(getContext(), R.style.PopupMenu);
                // Wrapping the context in R.style.PopupMenu themes the popup without changing the
                // activity's theme.
                PopupMenu popup = new PopupMenu(wrapper, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        // Stays false for any menu id not handled below, so unhandled clicks are
                        // reported as not consumed.
                        boolean isConsumed = false;
                        switch (item.getItemId()) {
                            case (R.id.Setasringtone):
                                MediaItem song = listOfSongs.get(position);
                                Functions.SetAsRingtone(context, song);
                                isConsumed = true;
                                break;
                            case (R.id.Share):
                                Functions.share(context, listOfSongs.get(position).getPath());
                                isConsumed = true;
                                break;
                            case (R.id.AddtoPlaylist):
                                song = listOfSongs.get(position);
                                Functions.addtoplaylist(activity, song, v);
                                isConsumed = true;
                                break;
                            case (R.id.SongDetail):
                                song = listOfSongs.get(position);
                                Functions.showDialogOptions(context, song);
                                isConsumed = true;
                                break;
                            case (R.id.DeleteSongFile):
                                Log.e("position========", String.valueOf(position) + "++++++++" + PlayerConstants.SONG_NUMBER);
                                // Sends this row's path to Functions.deleteSong. The callback
                                // below is created only after this call returns.
                                Functions.deleteSong(context, listOfSongs.get(position).getPath(), 1);
                                // Refresh only acts when the deleted song is the one playing
                                // (the queue may be another list); then playback moves on.
                                Functions.Callback callback = new Functions.Callback() {
                                    @Override
                                    public void Refresh() {
                                        // The size check comes first so get() is never reached
                                        // with an out-of-range index. For example, with a queue of
                                        // 3 songs and SONG_NUMBER 3, the condition stops at the
                                        // first test.
                                        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                                                && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()
                                                .equals(listOfSongs.get(position).getPath())) {
                                            Log.e("position========", String.valueOf(position) + "++++++++" + listOfSongs.size());
                                            // With shuffle on, nextControl draws another song
                                            // itself (none when the queue holds only this one).
                                            Controls.nextControl(context);
                                        }
                                    }
                                };
                                // The callback reaches Functions only through this constructor.
                                // When Refresh runs is decided inside Functions, not here.
                                new Functions(callback);

                                isConsumed = true;
                                break;
                        }
                        return isConsumed;
                    }
                });

                popup.show();
            }
        });
    }
}
