/*
 * Shows the device's albums in a grid and opens an album's detail screen when one is tapped. One
 * second after the view is created, a MyPlayer task loads the album list and the separate search
 * list in the background, and can rebuild the player queue from saved preferences. The search box
 * filters searchAlbum into a new adapter and sets serch. A tap then either opens a store link or
 * runs getArtistdata, which picks the tapped item from the full or filtered list. Taps also
 * increment a shared counter that loads an interstitial ad at every multiple of 15. Static fields
 * such as activity, context, menu and searchView carry state between instances and static helpers.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Adapter.AlbumList_adapter;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

/**
 * The static helpers (getPreferenceData, changeButton, updateUI) read the static activity and
 * context fields, so they rely on onCreateView having run at least once.
 */
@SuppressWarnings("ResourceType")
public class Album_Fragment extends Fragment {

    /**
     * Set in onCreateView and used by the static queue-restoring code as its Context.
     */
    public static Activity activity;

    /**
     * Replaced by a fresh adapter on every search text change, so other code holding it sees
     * whichever adapter the grid shows now.
     */
    public static AlbumList_adapter albumList_adapter;
    /**
     * Latest filtered results; getArtistdata indexes into this list instead of Album while serch
     * is true.
     */
    ArrayList<MediaItem> search = new ArrayList<>();
    TextView noplaylist;
    View view;

    /**
     * Full album list behind the grid; loaders replace the reference rather than filling the old
     * list.
     */
    public static ArrayList<MediaItem> Album;
    /**
     * Separate source list that the search filter scans, loaded alongside Album by MyPlayer.
     */
    public static ArrayList<MediaItem> searchAlbum = new ArrayList<>();
    GridView Album_list;
    ConnectionDetector detectorconn;
    RelativeLayout linearLayout;
    /**
     * True after any search text change and reset in onResume; decides which list a tapped
     * position refers to.
     */
    public static boolean serch = false;
    InterstitialAd interstitialAds;
    /**
     * Captured once when the view is created and not refreshed afterwards; the tap handler unboxes
     * it.
     */
    public static Boolean conn = null;
    static Context context;
    /**
     * Gson needs this runtime Type to rebuild a List<MediaItem>, because generic type arguments
     * are erased; used when restoring a saved playlist from JSON.
     */
    public static Type type = new TypeToken<List<MediaItem>>() {
    }.getType();
    public static Gson gson = new Gson();
    /**
     * Position of the last tapped item, stored before getArtistdata starts so its onPostExecute
     * can read it.
     */
    public int pos = 0;
    CustomNotification customNotification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.album_layout, container, false);
        detectorconn = new ConnectionDetector(getActivity());
        conn = detectorconn.isConnectingToInternet();
        activity = getActivity();
        context = getActivity();
        Log.e("oncreatealbum", "oncreateall");
        Album = new ArrayList<>();
        // Setup is delayed by 1000 ms on the main thread, so the grid, the adapter and the click
        // listeners do not exist yet when this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Started before init, but its onPostExecute is posted to this same main thread
                // and cannot run until this runnable finishes, so init and the adapter are in
                // place by then.
                new MyPlayer().execute();
                init();
                // Built around the still-empty Album list with flag false; search results use
                // true; MyPlayer later fills it through addAll.
                albumList_adapter = new AlbumList_adapter(getActivity(), R.layout.custom_list, Album, false);
                Album_list.setAdapter(albumList_adapter);
                click();
            }
        }, 1000);


        return view;

    }

    /**
     * Must run after onCreateView has assigned view, because every lookup goes through it.
     */
    public void init() {
        customNotification = new CustomNotification(getActivity());
        noplaylist = (TextView) view.findViewById(R.id.noplaylist);
        noplaylist.setText("No any Album");
        Album_list = (GridView) view.findViewById(R.id.listViewAlbum);
        Album_list.setFastScrollEnabled(true);
        linearLayout = (RelativeLayout) view.findViewById(R.id.layout);
    }

    /**
     * Rebuilds PlayerConstants.SONGS_LIST from the saved "type": 0 all songs, 1 an album by saved
     * id, 2 an artist, 3 a genre whose id is parsed as a long, 4 a folder, 5 a stored playlist,
     * anything else all songs from position 0. Runs on MyPlayer's background thread.
     */
    public static void getPreferenceData() {
        if (Utils.getTypeData(context, "type") == 0) {

            PlayerConstants.SONGS_LIST.clear();
            int count = 0;
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            // One first call plus up to three retries while the result is null: with null, null,
            // then a list, the loop stops with count at 2.
            while (PlayerConstants.SONGS_LIST == null && count < 3) {
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            }
            PlayerConstants.SONG_PAUSED = false;
            // The saved position is taken as is; updateUI catches an index that falls outside the
            // rebuilt list.
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

        } else if (Utils.getTypeData(activity, "type") == 1) {

            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
            int count = 0;
            while (PlayerConstants.SONGS_LIST == null && count < 3) {
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

        } else if (Utils.getTypeData(context, "type") == 2) {
            int count = 0;
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
            while (PlayerConstants.SONGS_LIST == null && count < 3) {
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

        } else if (Utils.getTypeData(context, "type") == 3) {

            int count = 0;
            try {
                PlayerConstants.SONGS_LIST.clear();
                // A saved id that is not numeric throws NumberFormatException here; the catch
                // leaves the queue cleared and SONG_PAUSED and SONG_NUMBER as they were.
                PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                while (PlayerConstants.SONGS_LIST == null && count < 3) {
                    count++;
                    PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                }
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } catch (NumberFormatException e) {
            }
        } else if (Utils.getTypeData(context, "type") == 4) {

            int count = 0;
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
            // Unlike the other branches, the paused flag is set before the retry loop; the loop
            // does not read it.
            PlayerConstants.SONG_PAUSED = false;
            while (PlayerConstants.SONGS_LIST == null && count < 3) {
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
            }
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

        } else if (Utils.getTypeData(context, "type") == 5) {

            PlayerConstants.SONGS_LIST.clear();
            DBAdapter dbAdapter = new DBAdapter(activity);
            dbAdapter.open();
            // The cursor serves only to test whether the playlist has rows in the database.
            Cursor cursor = dbAdapter.getPlaylistSong(Utils.getplaylist(context, "playlist"));
            if (cursor.getCount() > 0) {
                // The list was cleared just above, so this check holds whenever the playlist has
                // rows, and the list is loaded from the database.
                if (PlayerConstants.SONGS_LIST.size() <= 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(context, "playlist"));
                }
            } else {
                // An empty playlist whose saved name matches the saved deleted-playlist name is
                // restored from stored JSON; any other empty playlist leaves the queue cleared.
                if (Utils.getplaylist(context, "playlist").equalsIgnoreCase(Utils.getDeletePlaylist(context, "DELETE_PLAYNAME"))) {
                    PlayerConstants.SONGS_LIST = gson.fromJson(Utils.getSongData(context), type);
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

            // Cursor and database are closed once the count and the load are done.
            cursor.close();
            dbAdapter.close();

        } else {
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            PlayerConstants.SONG_PAUSED = false;
            // Fallback for unknown types: every song, starting at the first.
            PlayerConstants.SONG_NUMBER = 0;
        }

    }

    /**
     * Loads the album lists off the main thread, restores the queue unless
     * PlayerConstants.isIntent is set, then updates the grid on the main thread.
     */
    public class MyPlayer extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // Because ALBUM_LIST is cleared first, the size check always passes and both lists are
            // reloaded.
            PlayerConstants.ALBUM_LIST.clear();
            if (PlayerConstants.ALBUM_LIST.size() <= 0) {
                Album = UtilFunctions.Album_list(getActivity());
                searchAlbum = UtilFunctions.seacrchAlbum_list(getActivity());
            }
            try {
                // A NullPointerException while restoring is swallowed, so the task still reaches
                // onPostExecute and the grid is filled.
                if (!PlayerConstants.isIntent) {
                    getPreferenceData();
                }
            } catch (NullPointerException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!Album.isEmpty()) {
                Log.e("adpter", "adpater");
                changeUI();
                changeButton();
                noplaylist.setVisibility(View.GONE);
                Album_list.setVisibility(View.VISIBLE);
                // Hands the loaded list to the adapter that was created with the earlier empty
                // one.
                albumList_adapter.addAll(Album, false);
            } else {
                noplaylist.setVisibility(View.VISIBLE);
                Album_list.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after init, since it wires listeners onto the grid and the layout that init looks
     * up.
     */
    public void click() {
        Album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap counts toward the next interstitial; the ad unit id comes from the
                // saved "purchase_item" value.
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));

                PlayerConstants.FRAGMENTTYPE = 1;
                // Hides the soft keyboard left open by the search box before the next screen
                // opens.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            0);

                    // Removing/hiding keyboard
                }

                try {
                    // A store link opens only when the device was online at view creation, the
                    // position is a multiple of 7 (0, 7, 14, ...), the item's isSelected is 1 and
                    // search is off; for example position 14 meeting the rest builds the URL from
                    // that item's path. Album is indexed by grid position, so a mismatch with the
                    // adapter's list lands in the catch below.
                    if (conn && position % 7 == 0 && (Album.get(position).isSelected()) == 1 && !serch) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Album.get(position).getPath() + "&hl=en"));
                        startActivity(i);
                    } else {
                        pos = position;
                        // pos must be set before the task starts, because onPostExecute reads it.
                        new getArtistdata().execute();

                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e("dvfvdsfsfsdf", String.valueOf(e));
                }

            }

        });

        // Touches on the layout also count toward the ad; returning true consumes the event.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                return true;
            }
        });

    }

    /**
     * When pager page 1 is showing, collapses the search box, reloads albums, leaves search mode
     * and refreshes the grid; any exception, including from views init has not set yet, is
     * swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (TabFragment.viewPager.getCurrentItem() == 1) {
                if (searchView != null) {
                    searchView.onActionViewCollapsed();
                }
                // Reloads only once the delayed setup has created the adapter.
                if (albumList_adapter != null) {
                    Album.clear();
                    Album = UtilFunctions.Album_list(getActivity());
                    serch = false;
                }
                if (!Album.isEmpty()) {
                    Log.e("adpter", "adpater");
                    noplaylist.setVisibility(View.GONE);
                    Album_list.setVisibility(View.VISIBLE);

                    albumList_adapter.addAll(Album, false);

                } else {
                    noplaylist.setVisibility(View.VISIBLE);
                    Album_list.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
    }

    /**
     * Kept static so oncerateoption can show or hide the search item without an instance.
     */
    public static Menu menu;

    /**
     * Shows or hides the search item; does nothing if no menu has been stored yet.
     */
    public static void oncerateoption(boolean visible) {
        try {
            if (menu != null) {

                MenuItem item_up = menu.findItem(R.id.menu_search);
                item_up.setVisible(visible);
            }
        } catch (NullPointerException e) {
        }

    }

    public static SearchView searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search menu is inflated and stored only while the menu holds four items or fewer;
        // otherwise the menu_search item already present is used.
        if (menu.size() <= 4) {
            inflater.inflate(R.menu.serch_menu, menu);
            this.menu = menu;
        }
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);


        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        // Stored statically so onResume can collapse it.
        this.searchView = searchView;

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing further; filtering happens as the text changes.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring filter over searchAlbum; albums shorter than the
                // query cannot contain it and are skipped. For example "ro" keeps "Rock Hits"; an
                // empty query keeps every album.
                int textlength = newText.length();
                ArrayList<MediaItem> tempArrayList = new ArrayList<>();
                for (MediaItem c : searchAlbum) {
                    if (textlength <= c.getAlbum().length()) {

                        if (c.getAlbum().toLowerCase().contains(newText.toLowerCase())) {
                            tempArrayList.add(c);
                        }
                    }
                }
                // Any change, even clearing the text, enters search mode and swaps in a new
                // adapter while Album keeps the full list.
                serch = true;
                search = tempArrayList;
                albumList_adapter = new AlbumList_adapter(getActivity(), R.layout.custom_list, tempArrayList, true);
                Album_list.setAdapter(albumList_adapter);
                return true;
            }
        });
        // Links the search box to the host activity's searchable configuration.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handler is called twice and the result of the second call is returned.
        super.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolves the tapped item against the current list and opens its detail screen.
     */
    public class getArtistdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // ALBUM_LIST is then set to refer to the chosen list itself, so both names share one
            // object.
            PlayerConstants.ALBUM_LIST.clear();
            Log.d("TAG", "doInBackground: " + serch);
            if (serch) {
                PlayerConstants.ALBUM_LIST = search;
            } else {
                // Outside search mode, albums are reloaded so pos indexes the current list.
                Album = UtilFunctions.Album_list(getActivity());
                PlayerConstants.ALBUM_LIST = Album;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Log.d("TAG", "onPostExecute: " + PlayerConstants.ALBUM_LIST);
                // An out-of-range pos or other failure lands in the empty catch, and nothing
                // opens.
                MediaItem mediaItem = PlayerConstants.ALBUM_LIST.get(pos);
                Log.e("getalbumposition", PlayerConstants.ALBUM_LIST.get(pos).getAlbum());
                Intent intent = new Intent(getActivity(), flexibleactivity.class);
                intent.putExtra("albumname", mediaItem.getAlbum());
                intent.putExtra("albumart", mediaItem.getAlbumart());
                Log.e("albundjhjasasas", pos + "==========" + (pos - 1));
                // The extra type is 1 and the activity is started with request code 200.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 200);

            } catch (Exception e) {
            }

        }
    }


    /**
     * Increments the app-wide counter and, when it reaches a multiple of 15 (say 14 becomes 15),
     * builds an interstitial with the given unit id and shows it once loaded.
     */
    public void counterdisplay(String id) {
        GlobalClass.clickCounter++;
        Log.e("counter value", "" + GlobalClass.clickCounter);
        if ((GlobalClass.clickCounter) % 15 == 0) {
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(id);
            Log.e("device id", "" + AdRequest.DEVICE_ID_EMULATOR);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest);
            // The listener is attached after loadAd is called, and it shows the ad only if
            // isLoaded confirms it.
            interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    /**
     * Reads the current song only to log it; a null queue or an out-of-range SONG_NUMBER is caught
     * and logged.
     */
    public static void updateUI() {
        try {
            final MediaItem data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Log.e("dkjashjfgsgfhfghfghhg", data.getTitle() + "    " + data.getArtist());
        } catch (Exception e) {
            Log.e("dskjkjkjkjkjkj", String.valueOf(e));
        }

    }

    /**
     * Checks through the static context whether SongService is running; a NullPointerException,
     * for example when context is unset, is swallowed.
     */
    public static void changeButton() {
        try {
            final boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (isServiceRunning) {

                if (PlayerConstants.SONG_PAUSED) {
                }
            } else {
                if (PlayerConstants.SONG_PAUSED) {
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Runs updateUI and then changeButton; MyPlayer calls changeButton once more right after this.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }

    /**
     * Loads an interstitial at once with the application context and shows it when loaded, without
     * the counter that counterdisplay uses.
     */
    public void intersialads(String id) {
        Log.e("newactvitiy", "newactivity1");
        interstitialAds = new InterstitialAd(getActivity().getApplicationContext());
        interstitialAds.setAdUnitId(id);
        Log.e("device id", "" + AdRequest.DEVICE_ID_EMULATOR);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getActivity().getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();

                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }

}
