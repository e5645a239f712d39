/*
 * Lists the device's songs in a ListView, starts playback through SongService when a row is
 * tapped, and filters the list from a toolbar SearchView. onCreateView posts a runnable that
 * starts the MyPlayer background load, builds the views and adapter, then checks the
 * write-settings permission. The background load replaces the adapter's rows when it finishes.
 * Static fields (the song lists, the adapter, the search flag, activity and context) are shared
 * with static methods such as refresh and getPreferenceData, and with the playback state held in
 * PlayerConstants. A single-thread scheduler polls the player every 200 ms until the view is
 * destroyed.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Adapter.CustomAdapter;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

/**
 * Implements the seek bar and Runnable callbacks itself; its static fields always refer to the
 * views and activity from the most recent onCreateView and init.
 */
public class AllSong_Fragment extends Fragment implements SeekBar.OnSeekBarChangeListener, Runnable {
    public static ListView mediaListView;
    public static CustomAdapter customAdapter = null;
    public static Activity activity;
    static Context context;
    /**
     * Set to 1 on the first row tap; nothing in this class resets it.
     */
    static int flag = 0;
    public static SearchView searchView;
    /**
     * Unfiltered list backing the adapter outside search mode; replaced by the background load and
     * by refresh.
     */
    public static ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Source list the search filter scans, loaded separately by searchlistOfSongs in the
     * background task.
     */
    public static ArrayList<MediaItem> searchmediaItems = new ArrayList<>();
    /**
     * Filtered results currently shown while serch is true.
     */
    public static ArrayList<MediaItem> search = new ArrayList<>();
    public static Menu menu;
    /**
     * Connectivity is sampled once per onCreateView and not rechecked on later taps.
     */
    public static Boolean conn = null;
    public static boolean serch = false;
    /**
     * Gson token for List<MediaItem>, used to rebuild a saved queue from JSON in the playlist
     * branch of getPreferenceData.
     */
    public static Type type = new TypeToken<List<MediaItem>>() {
    }.getType();
    public static Gson gson = new Gson();
    CustomNotification customNotification;
    LinearLayout mediaLayout;
    View view;
    boolean isvisible = true;
    ConnectionDetector detectorconn;
    ScheduledExecutorService myScheduledExecutorService;
    InterstitialAd interstitialAds;
    /**
     * Created with the default constructor, so messages run on the looper of the thread that
     * builds the fragment; the scheduler thread only posts messages here.
     */
    Handler monitorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mediaPlayerMonitor();
        }
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // penaltyLog makes disk and network access on this thread produce log entries, not
        // crashes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        Log.e("oncreateall", "oncreateall");

        view = inflater.inflate(R.layout.activity_main, container, false);
        detectorconn = new ConnectionDetector(getActivity());
        conn = detectorconn.isConnectingToInternet();
        activity = getActivity();
        context = getActivity();
        // The 30 ms delay moves work out of onCreateView. Inside the runnable, MyPlayer's
        // onPreExecute shows the dialog at once, init builds an adapter over the current
        // mediaItems, and settingPermission may rebuild it. onPostExecute is queued on the same
        // main thread, so it can only run after this runnable returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new MyPlayer().execute();
                init();
                settingPermission();
            }
        }, 30);


        return view;
    }

    /**
     * getViews must come first: setListeners needs mediaListView and the scheduler that getViews
     * creates.
     */
    public void init() {

        getViews();
        setListeners();

    }

    /**
     * Builds a fresh adapter over the current mediaItems reference with the last argument false;
     * the search filter passes true.
     */
    private void setListItems() {
        customAdapter = new CustomAdapter(getActivity(), R.layout.custom_list, mediaItems, false);
        mediaListView.setAdapter(customAdapter);
    }

    /**
     * Reloads synchronously on the calling thread using the static context and list view. Clearing
     * first empties the old list object before the new one is assigned.
     */
    public static void refresh() {
        mediaItems.clear();
        mediaItems = UtilFunctions.listOfSongs(context);
        customAdapter = null;
        customAdapter = new CustomAdapter(activity, R.layout.custom_list, mediaItems, false);
        mediaListView.setAdapter(customAdapter);
        Log.e("notifydatasetchanged", "notifydatasetchanged");
    }

    /**
     * On API 23 and later without WRITE_SETTINGS, opens the system settings page with request code
     * 200 and leaves the list as getViews built it; onActivityResult rebuilds it once permission
     * is granted. Otherwise the adapter is rebuilt at once.
     */
    public void settingPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 200);
            } else {
                setListItems();
            }
        } else {
            setListItems();
        }
    }

    private void getViews() {
        mediaListView = (ListView) view.findViewById(R.id.listViewMusic);
        mediaLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMusicList);
        // A new scheduler is created with each view; onDestroyView shuts it down.
        myScheduledExecutorService = Executors
                .newScheduledThreadPool(1);
        customNotification = new CustomNotification(getActivity());
        setListItems();


    }

    /**
     * Restores PlayerConstants.SONGS_LIST and SONG_NUMBER from the saved "type" (0–5), re-reading
     * the preference for each comparison. Each loader is retried while it returns null, up to
     * three retries, so at most four calls; if all return null the list stays null. clear() runs
     * on the existing list first, so a null list throws NullPointerException, which the
     * doInBackground caller catches.
     */
    public static void getPreferenceData() {
        if (Utils.getTypeData(context, "type") == 0) {
            PlayerConstants.SONGS_LIST.clear();
            int count = 0;
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);

            while (PlayerConstants.SONGS_LIST == null) {
                if (count < 3) {

                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
                    ++count;
                } else {
                    break;
                }

            }
            PlayerConstants.SONG_PAUSED = false;
            // Restores the saved row index into the freshly loaded list.
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(activity, "type") == 1) {

            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));

            int count = 0;
            while (PlayerConstants.SONGS_LIST == null) {
                if (count < 3) {

                    ++count;
                    PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));

                } else {
                    break;
                }

            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(context, "type") == 2) {

            int count = 0;

            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));

            while (PlayerConstants.SONGS_LIST == null) {
                if (count < 3) {
                    ++count;
                    PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));


                } else {
                    break;
                }

            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(context, "type") == 3) {
            int count = 0;
            // The id is parsed inside the try after clear(): an id such as "abc" leaves the list
            // emptied and SONG_NUMBER unchanged.
            try {
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));

                while (PlayerConstants.SONGS_LIST == null) {
                    if (count < 3) {

                        ++count;

                        PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));

                    } else {
                        break;
                    }
                }
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } catch (NumberFormatException e) {
            }

        } else if (Utils.getTypeData(context, "type") == 4) {
            int count = 0;
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));


            // Set before the retry loop; the loop never reads it.
            PlayerConstants.SONG_PAUSED = false;
            while (PlayerConstants.SONGS_LIST == null) {
                if (count < 3) {
                    ++count;

                    PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));


                } else {
                    break;
                }
            }

            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
        } else if (Utils.getTypeData(context, "type") == 5) {
            PlayerConstants.SONGS_LIST.clear();
            DBAdapter dbAdapter = new DBAdapter(activity);
            dbAdapter.open();

            Cursor cursor = dbAdapter.getPlaylistSong(Utils.getplaylist(context, "playlist"));

            // The list was just cleared, so the size check always passes and a non-empty cursor
            // loads the playlist from the database.
            if (cursor.getCount() > 0) {

                if (PlayerConstants.SONGS_LIST.size() <= 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(context, "playlist"));

                }


            } else if (Utils.getplaylist(context, "playlist").equalsIgnoreCase(Utils.getDeletePlaylist(context, "DELETE_PLAYNAME"))) {
                PlayerConstants.SONGS_LIST = gson.fromJson(Utils.getSongData(context), type);
            }


            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");

            cursor.close();
            dbAdapter.close();
        } else {
            // Any other saved type falls back to all songs from the start.
            PlayerConstants.SONGS_LIST.clear();

            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = 0;

        }
    }

    private void setListeners() {

        // Fixed delay of 200 ms before the first run and between runs; posting to monitorHandler
        // moves each check onto its looper.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        mediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View item, final int position, long id) {
                // Each tap advances the shared ad counter, passing the stored "purchase_item"
                // value as the ad unit id.
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                Log.e("TAG", "TAG Tapped INOUT(IN)");
                PlayerConstants.FRAGMENTTYPE = 0;
                flag = 1;
                // getCurrentFocus is called again inside the try, so a focus lost between the two
                // calls ends in the caught NullPointerException.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    try {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    } catch (NullPointerException e) {

                    }
                }

                // The player takes the search list, when not empty, in place of the queue it
                // restores, so it is handed on only from search results.
                Constant.SEARCH_LIST = new ArrayList<MediaItem>();
                if (serch) {
                    Constant.SEARCH_LIST = new ArrayList<>(search);
                }
                // Selected entries at every seventh position open a Play Store page instead of playing
                if (conn && position % 7 == 0 && mediaItems.get(position).isSelected() == 1 && !serch) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mediaItems.get(position).getPath() + "&hl=en"));
                    startActivity(i);
                } else {


                    PlayerConstants.ISALLSONGFRAGMENT = true;
                    Log.d("TAG", "onItemClick: searchlist   " + serch + "       " + position + "    " + search);
                    // position indexes the list currently shown in the adapter, so the service
                    // must receive that same list: a copy, as onResume and a search reload empty
                    // the shown one.
                    if (!serch) {
                        PlayerConstants.SONGS_LIST = new ArrayList<>(mediaItems);
                    } else {
                        PlayerConstants.SONGS_LIST = new ArrayList<>(search);
                    }
                    Log.e("allsongposition", String.valueOf(position));
                    PlayerConstants.SONG_PAUSED = false;
                    // Saving position with type 0 lets getPreferenceData's type 0 branch reload
                    // all songs and restore this index on the next background load. For example,
                    // tapping row 5 saves 5.
                    PlayerConstants.SONG_NUMBER = position;
                    Intent i = new Intent(getActivity(), SongService.class);
                    Bundle b = new Bundle();
                    // The service gets the queue both in the intent extras under "Array" and
                    // through the static field.
                    b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                    i.putExtras(b);
                    getActivity().startService(i);
                    // The notification is built right after the service is started.
                    customNotification.GenerateCustomNotification();
                    Utils.savePosition(getActivity(), "position", position);
                    Utils.saveType(getActivity(), "type", 0);
                    // The tab's controls are refreshed only after the new queue and index are in
                    // PlayerConstants.
                    TabFragment.updateUI();
                    TabFragment.changeButton();


                }


            }
        });
    }

    /**
     * Reads the shared player's position while it plays and splits it into seconds and minutes.
     * For example, 125300 ms gives (int)125.3 % 60 = 5 seconds and (int)(2.088 % 60) = 2 minutes.
     */
    private void mediaPlayerMonitor() {
        if (SongService.mp != null) {
            if (SongService.mp.isPlaying()) {
                int duration = SongService.mp.getDuration();
                int currentPosition = SongService.mp.getCurrentPosition();
                int currentSeconds = (int) (currentPosition / 1000.0f) % 60;
                int minutes = (int) (currentPosition / 60000.0f % 60.0f);
            }
        }
    }


    /**
     * Only request code 200 from settingPermission is handled. If permission is still refused, the
     * list stays as getViews built it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestcode54656767878", String.valueOf(requestCode) + "    " + requestCode);
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (Settings.System.canWrite(getActivity())) {
                    Log.e("requestcode5465676cdddd", String.valueOf(requestCode) + "    " + requestCode);
                    setListItems();
                }
            }
        }

    }


    public static void changeUI() {
        TabFragment.updateUI();
        TabFragment.changeButton();

    }

    /**
     * With no player, shows a toast and snaps the bar back to 0. User drags seek to the progress
     * value, which seekTo takes as milliseconds. Any exception disables the bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("progress", "progress");
        try {
            if (SongService.mp == null) {
                if (SongService.mp == null) {
                    Toast.makeText(getActivity(), "Media is not running", Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                }
            } else {

                if (fromUser) {
                    Log.e("progress", String.valueOf(progress));

                    int duration = SongService.mp.getDuration();
                    int currentPosition = SongService.mp.getCurrentPosition();
                    Log.e("musictimeghsufeghh", duration + "  " + currentPosition);
                    int currentSeconds = (int) (currentPosition / 1000.0f) % 60;
                    int minutes = (int) (currentPosition / 60000.0f % 60.0f);
                    float c = currentPosition / 40.0f;
                    Log.e("starttime", c + " " + duration + " " + currentPosition);
                    SongService.mp.seekTo(progress);
                }
            }
        } catch (Exception e) {
            Log.e("seek bar", "" + e);
            seekBar.setEnabled(false);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Blocks the calling thread, sampling the position once a second until it reaches the
     * duration, the player becomes null, or an exception or interrupt ends the loop. For example,
     * at 10000 of 13000 ms it takes about three iterations.
     */
    @Override
    public void run() {
        int currentPosition = SongService.mp.getCurrentPosition();
        int total = SongService.mp.getDuration();

        while (SongService.mp != null && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = SongService.mp.getCurrentPosition();
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first pager tab (index 0) is handled. Any exception in the body, such as from
        // an unset pager, is swallowed.
        Log.e("onresume12", String.valueOf(TabFragment.viewPager.getCurrentItem()));
        try {
            if (TabFragment.viewPager.getCurrentItem() == 0) {

                boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                if (isServiceRunning) {
                    TabFragment.updateUI();
                    TabFragment.changeButton();
                } else if (flag == 0) {
                }
                try {
                    if (searchView != null) {
                        // Collapsing the search view and clearing serch return the list to
                        // unfiltered mode on each resume of this tab.
                        searchView.onActionViewCollapsed();
                    }
                } catch (NullPointerException e) {

                }


                // customAdapter is static and stays null until setListItems first runs, so the
                // synchronous reload waits until the list has been built once.
                if (customAdapter != null) {
                    serch = false;
                    mediaItems.clear();
                    refresh();
                    TabFragment.updateUI();
                }

            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroyView() {
        // shutdownNow also interrupts a poll that is running, so no more monitor messages are
        // posted for this view.
        super.onDestroyView();
        // getViews starts the polling with each view; it ends with that view.
        if (myScheduledExecutorService != null) {
            myScheduledExecutorService.shutdownNow();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("savedInstanceState", String.valueOf(savedInstanceState));
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        MainActivity.isvisible = 1;

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
        // Inflation and the static menu reference happen only when the menu holds four or fewer
        // items. Otherwise menu_search is looked up in the menu as given.
        if (menu.size() <= 4) {
            inflater.inflate(R.menu.serch_menu, menu);
            AllSong_Fragment.menu = menu;
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint("Search");
        AllSong_Fragment.searchView = searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {

                // Case-insensitive substring match on the title. For example, "lo" keeps "Hello"
                // and "Lonely". An empty query keeps every item but still enters search mode.
                int textlength = newText.length();
                ArrayList<MediaItem> tempArrayList = new ArrayList<MediaItem>();
                for (MediaItem item : searchmediaItems) {
                    if (textlength <= item.getTitle().length()) {
                        if (item.getTitle().length() >= textlength) {
                            if (item.getTitle().toLowerCase().contains(newText.toLowerCase())) {
                                tempArrayList.add(item);
                            }
                        }
                    }
                }
                // The playback queue is replaced by the filtered list on every keystroke, before
                // any row is tapped.
                PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>();
                PlayerConstants.SONGS_LIST = tempArrayList;

                // After this, item taps play from the filtered list and hand a copy of it on as
                // Constant.SEARCH_LIST. onResume resets serch to false.
                serch = true;
                search = tempArrayList;
                customAdapter = new CustomAdapter(AllSong_Fragment.this.getActivity(), R.layout.custom_list, tempArrayList, true);
                mediaListView.setAdapter(customAdapter);
                MainActivity.isvisible = 1;
                return true;
            }

            // Submitting does nothing extra, because filtering already runs on each text change.
            public boolean onQueryTextSubmit(String query) {

                return true;
            }
        });
        // Links the view to the searchable configuration of the hosting activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        isvisible = false;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_search:

                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Shows or hides the search item. It does nothing until onCreateOptionsMenu has stored the
     * menu, and a missing item's NullPointerException is ignored.
     */
    public static void oncerateoption(boolean visible) {
        try {
            if (menu != null) {
                MenuItem item_up = menu.findItem(R.id.menu_search);

                item_up.setVisible(visible);
            }
        } catch (NullPointerException ignored) {

        }
    }

    /**
     * The counter is global across the app: an interstitial is built on every 15th call (15th,
     * 30th, …), using adUnitId as the ad unit id. It is shown only after it finishes loading.
     */
    public void counterdisplay(String adUnitId) {

        // The counter starts at its GlobalClass value and is never reset here; for example, a
        // value of 29 becomes 30 and triggers an ad.
        ++GlobalClass.clickCounter;
        Log.e("counter value", GlobalClass.clickCounter + "");
        if (GlobalClass.clickCounter % 15 == 0) {

            interstitialAds = new InterstitialAd(getActivity());


            interstitialAds.setAdUnitId(adUnitId);
            Log.e("device id", AdRequest.DEVICE_ID_EMULATOR + "");
            interstitialAds.loadAd(new AdRequest.Builder().build());
            interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {

                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });

        }
    }


    /**
     * Shows a progress dialog, loads the song and search lists off the main thread, restores the
     * saved queue unless PlayerConstants.isIntent is set, then fills the adapter and refreshes the
     * tab controls on the main thread.
     */
    public class MyPlayer extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and later the dialog uses the StyledDialog theme.
                    progressDialog = new ProgressDialog(getActivity(), R.style.StyledDialog);
                } else {
                    progressDialog = new ProgressDialog(getActivity());
                }

                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            mediaItems = UtilFunctions.listOfSongs(getActivity());
            searchmediaItems = UtilFunctions.searchlistOfSongs(getActivity());
            try {
                // A NullPointerException from the restore is dropped, leaving SONGS_LIST in
                // whatever state getPreferenceData reached.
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

            try {
                // The dialog may not exist if onPreExecute failed, so cancel errors are ignored.
                progressDialog.cancel();
            } catch (Exception e) {

            }
            // Puts the background-loaded songs in place of the rows of the adapter built in
            // getViews/settingPermission; this depends on init() having created customAdapter
            // earlier in the same posted runnable.
            customAdapter.addAll(mediaItems, false);
            // updateUI runs only when the saved queue was restored; changeButton runs in both
            // cases.
            if (!PlayerConstants.isIntent) {
                TabFragment.updateUI();
            }
            TabFragment.changeButton();
        }
    }


}
