/*
 * Shows the device's music folders in a grid and, while doing so, rebuilds the saved playback
 * queue into the shared PlayerConstants state. onCreateView checks connectivity, then after a
 * one-second delay runs init, the MyPlayer background load and click, in that order, because the
 * load's UI step and the click listener both need the views and adapter that init creates.
 * MyPlayer fills Album and searchFolderlist off the UI thread, restores the queue through
 * getPreferenceData unless PlayerConstants.isIntent is set, and then fills the grid. Typing in the
 * menu's SearchView filters searchFolderlist into a new adapter, and a click opens
 * flexibleactivity for the chosen folder. Static fields (context, activity, menu, searchView,
 * conn) let the static methods work, so those methods depend on onCreateView and init having run
 * first.
 */
package my.photo.music.player.downloader.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import my.photo.music.player.downloader.Adapter.Folderlist_Adapter;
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

public class Folder_Fragment extends Fragment {
    View view;
    /**
     * Grid data when no search is active; loads replace it with a new list, which is then passed
     * to the adapter through addAll.
     */
    public static ArrayList<MediaItem> Album = new ArrayList<MediaItem>();
    /**
     * Set in init together with activity; the static getPreferenceData and changeButton read it
     * and see null until init has run.
     */
    static Context context;
    /**
     * Source list for search filtering, loaded by searchFolder_list separately from Album;
     * searching never changes it.
     */
    public static ArrayList<MediaItem> searchFolderlist = new ArrayList<>();
    /**
     * Becomes true on any query text change and false again in onResume; it decides whether a
     * click indexes search or Album.
     */
    public static boolean serch = false;
    GridView Album_list;
    public static Activity activity;
    public static Menu menu;
    RelativeLayout linearLayout;
    /**
     * Stays null until onCreateView sets it; click, updateUI and getPreferenceData unbox it.
     */
    public static Boolean conn = null;
    /**
     * Gson target type for deserializing the saved song JSON into a List<MediaItem> in the
     * playlist case of getPreferenceData.
     */
    public static Type type = new TypeToken<List<MediaItem>>() {
    }.getType();
    public static Gson gson = new Gson();
    public static SearchView searchView;
    CustomNotification customNotification;
    /**
     * Last filtered result; its indices match the search adapter's rows, so a click's position can
     * be looked up in it directly.
     */
    ArrayList<MediaItem> search = new ArrayList<>();
    /**
     * Replaced by a new adapter on every query change, so this always refers to whichever adapter
     * the grid currently shows.
     */
    public static Folderlist_Adapter albumList_adapter;
    ConnectionDetector detectorconn;
    TextView noplaylist;
    InterstitialAd interstitialAds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.album_layout, container, false);
        Log.e("oncreatefolder", "oncreateall");
        detectorconn = new ConnectionDetector(getActivity());
        conn = detectorconn.isConnectingToInternet();
        customNotification = new CustomNotification(getActivity());
        // The delay means the grid stays empty for the first second and the click listener is
        // attached only after it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                new MyPlayer().execute();
                click();
            }
        }, 1000);

        return view;
    }

    public void init() {
        noplaylist = view.findViewById(R.id.noplaylist);
        noplaylist.setText("No any Folder");
        Album_list = view.findViewById(R.id.listViewAlbum);
        linearLayout = view.findViewById(R.id.layout);
        Album_list.setFastScrollEnabled(true);
        // The adapter starts with whatever Album holds at this point, often empty; the search
        // adapter passes true for the same flag.
        albumList_adapter = new Folderlist_Adapter(getActivity(), R.layout.custom_list, Album, false);
        Album_list.setAdapter(albumList_adapter);
        activity = getActivity();
        context = getActivity();
    }

    /**
     * Synchronous version of MyPlayer's folder load; unlike MyPlayer it runs on the calling thread
     * and does not reload searchFolderlist.
     */
    public void getFolders() {
        // Resetting FOLDER_LIST to an empty list makes the size check below always true, so every
        // call rescans the folders.
        PlayerConstants.FOLDER_LIST = new ArrayList<>();
        if (PlayerConstants.FOLDER_LIST.size() <= 0) {
            Album = UtilFunctions.Folder_list(getActivity());
        }
        // With no folders the "No any Folder" text replaces the grid.
        if (!Album.isEmpty()) {
            Log.e("adpter", "adpater");
            noplaylist.setVisibility(View.GONE);
            Album_list.setVisibility(View.VISIBLE);
            albumList_adapter.addAll(Album, false);
        } else {
            noplaylist.setVisibility(View.VISIBLE);
            Album_list.setVisibility(View.GONE);
        }
        Log.e("dskjfkdsbhfksdk", String.valueOf(PlayerConstants.FOLDER_LIST));

    }

    /**
     * Rebuilds SONGS_LIST from the saved "type": 0 all songs, 1 album id, 2 artist id, 3 genre id,
     * 4 folder id, 5 saved playlist, anything else all songs from position 0. Every branch clears
     * SONG_PAUSED, and each branch except the fallback restores SONG_NUMBER from the saved
     * "position".
     */
    public static void getPreferenceData() {
        if (Utils.getTypeData(context, "type") == 0) {
            // clear() runs on the old list before the new one is assigned; if SONGS_LIST is null
            // here, the NullPointerException ends the method and MyPlayer's catch swallows it.
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            int i = 0;
            // One initial query plus up to three retries while the result is null, so at most four
            // calls; SONGS_LIST can still end up null.
            while (PlayerConstants.SONGS_LIST == null && i < 3) {
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
                i++;
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            // Same skip rule as the grid: a saved position of 14 whose item has isSelected() == 1
            // resumes at 15. conn must already be set by onCreateView, or unboxing it throws. An
            // empty library (or a saved position past its end) has no item to look at.
            if (conn && PlayerConstants.SONG_NUMBER % 7 == 0 && PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                    && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).isSelected() == 1) {
                PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;

            }
        } else if (Utils.getTypeData(activity, "type") == 1) {
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
            int i = 0;
            while (PlayerConstants.SONGS_LIST == null && i < 3) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
                i++;
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

        } else if (Utils.getTypeData(context, "type") == 2) {
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
            int i = 0;
            while (PlayerConstants.SONGS_LIST == null && i < 3) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
                i++;
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(context, "type") == 3) {
            try {
                PlayerConstants.SONGS_LIST.clear();
                // The saved id is parsed as a long; a NumberFormatException leaves SONGS_LIST as
                // the just-cleared list and SONG_NUMBER and SONG_PAUSED unchanged.
                PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                int i = 0;
                while (PlayerConstants.SONGS_LIST == null && i < 3) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                    i++;
                }
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } catch (NumberFormatException e) {
            }
        } else if (Utils.getTypeData(context, "type") == 4) {
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
            PlayerConstants.SONG_PAUSED = false;
            int i = 0;
            while (PlayerConstants.SONGS_LIST == null && i < 3) {
                PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
                i++;
            }
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(context, "type") == 5) {
            PlayerConstants.SONGS_LIST.clear();
            // The database adapter is opened to count the songs stored under the saved playlist
            // name.
            DBAdapter adapter = new DBAdapter(activity);
            adapter.open();
            Cursor cursor = adapter.getPlaylistSong(Utils.getplaylist(context, "playlist"));
            // Rows in the database reload the playlist from it. With no rows, the list is restored
            // from the saved JSON only when the saved playlist name equals the saved
            // deleted-playlist name, ignoring case; otherwise it stays empty.
            if (cursor.getCount() > 0) {
                if (PlayerConstants.SONGS_LIST.size() <= 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(context, "playlist"));
                }
            } else if (Utils.getplaylist(context, "playlist").equalsIgnoreCase(Utils.getDeletePlaylist(context, "DELETE_PLAYNAME"))) {
                PlayerConstants.SONGS_LIST = gson.fromJson(Utils.getSongData(context), type);
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            // The cursor and database are closed only after SONG_NUMBER is set; an exception
            // earlier in this branch skips both closes.
            cursor.close();
            adapter.close();
        } else {
            // Unknown types fall back to the full library and start from the first song.
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = 0;
        }

    }

    public void click() {
        // Clicks go through this listener, which is attached only when click runs after init.
        Album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every click counts toward the interstitial threshold in counterdisplay.
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                // Value 4 matches the "type" extra sent to flexibleactivity below.
                PlayerConstants.FRAGMENTTYPE = 4;
                // Hides the soft keyboard, for example one left open by the search field, before
                // leaving the screen.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                // Online, not searching, a position that is a multiple of 7 (0, 7, 14…) and an
                // item whose isSelected() returns 1: a view intent is started with a URI built
                // from the item's path instead of opening the folder.
                if (conn && position % 7 == 0 && Album.get(position).isSelected() == 1 && !serch) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Album.get(position).getPath() + "&hl=en"));
                    startActivity(i);

                } else {

                    // The list is taken from whichever adapter is shown, so the same position
                    // picks the same row the user tapped; FOLDER_LIST is shared state read by
                    // other screens.
                    if (serch) {
                        PlayerConstants.FOLDER_LIST = search;
                    } else {
                        PlayerConstants.FOLDER_LIST = Album;
                    }
                    MediaItem mediaItem = PlayerConstants.FOLDER_LIST.get(position);
                    Log.e("getalbumposition", PlayerConstants.FOLDER_LIST.get(position).getAlbum());
                    // flexibleactivity receives the folder's album name, album id and type 4.
                    Intent intent = new Intent(getActivity(), flexibleactivity.class);
                    intent.putExtra("albumname", mediaItem.getAlbum());
                    intent.putExtra("id", mediaItem.getAlbumId());
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true only when all four permissions are already granted; otherwise it requests all
     * four at once under code 1234 and returns false, with the answer arriving later through the
     * fragment's permission callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean Grant_Permission() {
        boolean checkPermission;
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE}, 1234);
            checkPermission = false;
        } else {
            checkPermission = true;
        }
        return checkPermission;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only acts while TabFragment's pager shows page 4; any exception here is swallowed
            // and the grid keeps its current contents.
            if (TabFragment.viewPager.getCurrentItem() == 4) {
                if (searchView != null) {
                    searchView.onActionViewCollapsed();
                }
                if (albumList_adapter != null) {
                    // The old list is cleared before the fresh scan replaces it, and leaving
                    // search mode lets clicks index Album again.
                    Album.clear();
                    Album = UtilFunctions.Folder_list(getActivity());
                    albumList_adapter.addAll(Album, false);
                    serch = false;
                }
            }

        } catch (Exception e) {


        }

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Building the menu also counts toward the interstitial threshold.
        counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
        if (view==null){
            init();
            getFolders();
            click();
        }
        // The search menu is inflated only while the menu holds four items or fewer; the menu is
        // kept in the static field so oncerateoption can reach it.
        if (menu.size() <= 4) {
            inflater.inflate(R.menu.serch_menu, menu);
            Folder_Fragment.menu = menu;
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        // Stored statically so onResume can collapse the search field when the tab is shown again.
        Folder_Fragment.searchView = searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {

                // Keeps items whose album name contains the query, ignoring case; names shorter
                // than the query are skipped because they cannot contain it. For example, "ro"
                // keeps "Rock" and "Hero". An empty query keeps every item but still turns on
                // search mode.
                int textlength = newText.length();
                ArrayList<MediaItem> tempArrayList = new ArrayList<MediaItem>();
                for (MediaItem c : searchFolderlist) {
                    if (textlength <= c.getAlbum().length()) {
                        if (c.getAlbum().toLowerCase().contains(newText.toLowerCase())) {
                            tempArrayList.add(c);

                        }
                    }

                }
                serch = true;
                search = tempArrayList;
                // A new adapter is built on each keystroke over tempArrayList, the same list
                // stored in search, so click positions line up.
                albumList_adapter = new Folderlist_Adapter(getActivity(), R.layout.custom_list, tempArrayList, true);
                Album_list.setAdapter(albumList_adapter);

                return true;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is consumed without any further action; filtering happens only on
                // text changes.
                return true;
            }
        });
        // Search configuration is taken from the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

    }

    /**
     * Shows or hides the search item; does nothing before the menu is created, and a
     * NullPointerException, such as from a missing item, is ignored.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground only reads data and touches no views; onPostExecute runs on the UI thread and
     * is the only step that updates the grid.
     */
    public class MyPlayer extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                PlayerConstants.FOLDER_LIST = new ArrayList<>();
                // Same reset as getFolders: the condition always holds, so both the display list
                // and the search source are reloaded. Any exception leaves the previous lists in
                // place.
                if (PlayerConstants.FOLDER_LIST.size() <= 0) {
                    Album = UtilFunctions.Folder_list(getActivity());
                    searchFolderlist = UtilFunctions.searchFolder_list(getActivity());
                }


            } catch (Exception e) {
            }
            try {
                // Queue restoration runs only when PlayerConstants.isIntent is false; a
                // NullPointerException, such as from the static context or activity not yet being
                // set, skips it silently.
                if (!PlayerConstants.isIntent) {
                    getPreferenceData();
                }
            }catch (NullPointerException e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The queue-related UI calls run only when at least one folder was found.
            if (!Album.isEmpty()) {
                changeUI();
                changeButton();
                Log.e("adpter", "adpater");
                noplaylist.setVisibility(View.GONE);
                Album_list.setVisibility(View.VISIBLE);
                albumList_adapter.addAll(Album, false);
            } else {
                noplaylist.setVisibility(View.VISIBLE);
                Album_list.setVisibility(View.GONE);
            }


        }
    }

    /**
     * GlobalClass.clickCounter is shared beyond this fragment and grows on every item click and
     * every menu creation. On every 15th count (15, 30, 45…) an interstitial is loaded with the
     * given unit id.
     */
    public void counterdisplay(String id) {
        GlobalClass.clickCounter++;
        Log.e("counter value", GlobalClass.clickCounter + "");
        if (GlobalClass.clickCounter % 15 == 0) {
            // A new interstitial is created on each threshold hit and shown from onAdLoaded once
            // isLoaded confirms it; a load failure does nothing beyond the base listener.
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(id);
            Log.e("device id", AdRequest.DEVICE_ID_EMULATOR + "");
            interstitialAds.loadAd(new AdRequest.Builder()
                    .build());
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
     * Applies the same multiple-of-7 skip as getPreferenceData, but with no bounds check:
     * SONG_NUMBER 14 whose item has isSelected() == 1 becomes 15. Any exception, such as an
     * out-of-range index or a null conn, is only logged.
     */
    public static void updateUI() {
        try {
            if (conn && PlayerConstants.SONG_NUMBER % 7 == 0 && PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).isSelected() == 1) {
                PlayerConstants.SONG_NUMBER += 1;
            }
            MediaItem mediaItem = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Log.e("updat3sakjnd", mediaItem.getTitle() + "    " + mediaItem.getArtist());
        } catch (Exception e) {
            Log.e("dskjkjkjkjkjkj", String.valueOf(e));
        }
    }

    public static void changeButton() {
        try {
            // The check uses the static context, so it needs init to have run; a
            // NullPointerException from it is ignored.
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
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
     * Runs updateUI and then changeButton; onPostExecute calls changeButton once more right after
     * this.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }
}
