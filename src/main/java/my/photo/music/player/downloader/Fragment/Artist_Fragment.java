/*
 * Shows the device's artists in a grid with a search box, and a tap opens a detail screen for the
 * chosen artist. One second after the view is created, init binds the views and adapter, MyPlayer
 * loads the artist lists on a worker thread and may restore the saved play queue into
 * PlayerConstants, and click installs the tap handler. Much state is static and shared: Album
 * backs the grid, searchAlbum feeds the filter, serch and search hold the filtered state, and
 * activity and context are read by the static getPreferenceData and changeButton. A separate HTTP
 * path, getData with dataResponseHandler, rebuilds Album from MediaStore and puts server-provided
 * entries in every seventh slot.
 */
package my.photo.music.player.downloader.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Adapter.ArtistList_Adapter;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.Reporting;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import org.apache.http.Header;

public class Artist_Fragment extends Fragment{
    /**
     * Last filtered result list, which click indexes by tapped position while serch is true.
     */
    ArrayList<MediaItem> search=new ArrayList<>();
    TextView noplaylist;
    /**
     * Static list behind the unfiltered grid; several paths replace the whole object rather than
     * editing it, so the grid only changes when addAll is called with the new list.
     */
    public static ArrayList<MediaItem> Album = new ArrayList<>();
    /**
     * List the search filter scans; it is filled once, in MyPlayer.doInBackground.
     */
    public static ArrayList<MediaItem> searchAlbum = new ArrayList<>();
    /**
     * Set to true on any query text change and reset to false in onResume when this tab is shown
     * again.
     */
    public static boolean serch=false;
    public static  ArtistList_Adapter albumList_adapter;
    CustomNotification customNotification;
    public static Menu menu;
    public static SearchView searchView;
    View view;
    RelativeLayout linearLayout;
    ConnectionDetector detectorconn;
    /**
     * Connectivity snapshot taken once in onCreateView and never refreshed; click branches on it,
     * and while it is still null the unboxing throws inside click's catch-all.
     */
    public static Boolean conn=null;
    GridView Album_list;
    InterstitialAd interstitialAds;
    public static Activity activity;
    static Context context;
    /**
     * Gson type for List<MediaItem>, used to parse the saved song JSON in the playlist branch of
     * getPreferenceData.
     */
    public static Type type = new TypeToken<List<MediaItem>>(){}.getType();
    public static Gson gson = new Gson();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.album_layout, container, false);
        Log.e("dsvfsdvcsdvsd","czc zxczx");
        Log.e("oncreateartist","oncreateall");
        detectorconn = new ConnectionDetector(getActivity());
        // Sampled only here, so a connection change later in the fragment's life is not seen by
        // click.
        conn=detectorconn.isConnectingToInternet();
        Handler handler=new Handler();
        // The Handler is created on the main thread, so the runnable also runs there after 1000
        // ms. Until then the view fields such as Album_list and noplaylist are still null.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // init() first: it sets the activity and context the background restore reads.
                // onPostExecute runs later on the main thread, after this runnable returns.
                init();
                new MyPlayer().execute();
                click();
            }
        },1000);


        return view;
    }

    /**
     * Posts an empty parameter set to the URL from resources, with a 60-second timeout. The
     * response is handled asynchronously by dataResponseHandler, which rebuilds Album and the
     * grid.
     */
    private void getData() {


        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(getResources().getString(R.string.url), params, new dataResponseHandler());

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Index 2 of the shared ViewPager is this tab, so the list is reloaded only while it
            // is visible. Any exception, such as a null viewPager before the tabs exist, is
            // swallowed.
            if(TabFragment.viewPager.getCurrentItem()==2){
                if(searchView!=null){
                    // Collapsing the search view ends the filter on screen; the full list is then
                    // reloaded and serch cleared, so click resolves positions against Album again.
                    searchView.onActionViewCollapsed();
                }
                if(albumList_adapter!=null) {
                    // Empties the old list object in place before the field is pointed at a
                    // freshly queried list that is handed to the adapter.
                    Album.clear();
                    Album = UtilFunctions.Artist_list(getContext());
                    albumList_adapter.addAll(Album, false);
                    serch=false;
                }

            }
        }catch (Exception e){

        }
    }

    /**
     * Must run before click and MyPlayer.onPostExecute, which use Album_list, noplaylist and
     * albumList_adapter. It also sets the static activity and context that getPreferenceData and
     * changeButton read.
     */
    public void init(){
        customNotification=new CustomNotification(getActivity());
        noplaylist=(TextView)view.findViewById(R.id.noplaylist);
        noplaylist.setText("No any Artist");
        Album_list = (GridView) view.findViewById(R.id.listViewAlbum);
        linearLayout=(RelativeLayout)view.findViewById(R.id.layout);
        Album_list.setFastScrollEnabled(true);
        // The adapter starts with whatever Album holds now, usually empty; onPostExecute fills it
        // later through addAll.
        albumList_adapter=new ArtistList_Adapter(getActivity(), R.layout.custom_list, Album, false);
        Album_list.setAdapter(albumList_adapter);
        activity=getActivity();
        context=getActivity();
    }

    /**
     * Returns true only when all four permissions are already held. Otherwise it requests all four
     * at once under request code 1234 and returns false; the user's answer comes back through the
     * fragment's permission-result callback, not through this return value.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean Grant_Permission() {
        boolean granted=true;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED
                ||ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                ) {
            requestPermissions( new String[
                                    ] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.READ_PHONE_STATE,


                    },
                    1234);
            granted=false;
        }
        return granted;
    }

    /**
     * Rebuilds PlayerConstants.SONGS_LIST from the saved "type" preference: 0 through 4 each load
     * from a different UtilFunctions query keyed by the saved id, 5 loads a saved playlist, and
     * any other value loads the full song list from position 0. Branches 0 to 5 also restore the
     * saved position into SONG_NUMBER.
     */
    public static void getPreferenceData(){

        if(Utils.getTypeData(context,"type")==0) {
            // Clearing assumes SONGS_LIST is non-null; a NullPointerException here propagates to
            // MyPlayer's catch, which leaves the queue unrestored.
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            int count=0;
            // Retries up to three more times while the query yields null, so there are at most
            // four calls in all; after that SONGS_LIST can stay null.
            while (PlayerConstants.SONGS_LIST==null&&count<3){
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");
        }else  if(Utils.getTypeData(activity,"type")==1){
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context,"id"));
            int count=0;
            while (PlayerConstants.SONGS_LIST==null&&count<3){
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context,"id"));
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");


        }else  if(Utils.getTypeData(context,"type")==2){
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context,"id"));
            int count=0;
            while (PlayerConstants.SONGS_LIST==null&&count<3){
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context,"id"));
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");


        }else  if(Utils.getTypeData(context,"type")==3){
            // The saved id is a string parsed to long; a non-numeric id throws
            // NumberFormatException, caught here, which leaves the list cleared and SONG_PAUSED
            // and SONG_NUMBER unchanged.
            try {
            int count=0;
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context,"id")));
            while (PlayerConstants.SONGS_LIST==null&&count<3){
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context,"id")));
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");
        }catch (NumberFormatException e){

            }
        }else  if(Utils.getTypeData(context,"type")==4){
            int count=0;
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context,"id"));
            // SONG_PAUSED is set before the retry loop here rather than after it; the loop does
            // not read it, so the order does not change the result.
            PlayerConstants.SONG_PAUSED = false;
            while (PlayerConstants.SONGS_LIST==null&&count<3){
                count++;
                PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context,"id"));
            }
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");


        }else  if(Utils.getTypeData(context,"type")==5) {
            PlayerConstants.SONGS_LIST.clear();
            DBAdapter db = new DBAdapter(activity);
            db.open();
            // The cursor is used only to test whether the saved playlist has rows in the database.
            Cursor c = db.getPlaylistSong(Utils.getplaylist(context,"playlist"));
            if (c.getCount() > 0) {
                // The queue was cleared just above, so with rows present it is reloaded from the
                // database playlist.
                if (PlayerConstants.SONGS_LIST.size()<=0)
                    PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(context,"playlist"));
            } else {
                // An empty playlist whose name matches the saved deleted-playlist name is restored
                // from the JSON song snapshot; otherwise the queue stays empty.
                if (Utils.getplaylist(context, "playlist").equalsIgnoreCase(Utils.getDeletePlaylist(context,"DELETE_PLAYNAME"))) {
                    PlayerConstants.SONGS_LIST = gson.fromJson(Utils.getSongData(context), type);
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Utils.getPosition(context,"position");
            c.close();
            db.close();

        }else {
            PlayerConstants.SONGS_LIST.clear();
            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = 0;

        }
    }
    /**
     * Installs the grid's tap handler: it resolves the position to an artist, publishes the list
     * into PlayerConstants.ARTIST_LIST and opens flexibleactivity. Every exception inside the
     * handler, including an index out of range, is swallowed, so a failed tap does nothing.
     */
    public void click(){

        Album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Each tap counts toward the shared interstitial counter before the tap is
                    // handled.
                    counterdisplay(Utils.getdeveloperPayload(getActivity(),"purchase_item"));

                    // Marks this tab (value 2) as the source of the selection for code that reads
                    // FRAGMENTTYPE.
                    PlayerConstants.FRAGMENTTYPE = 2;
                    // Hides the soft keyboard when a view, such as the search field, has focus.
                    View v = getActivity().getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    PlayerConstants.ARTIST_LIST.clear();
                    if(conn) {
                        // Promoted-slot check applies only online; for example, positions 0, 7 and
                        // 14 give remainder 0, while 13 does not.
                        if(position%7==0) {
                            // every seventh slot may hold a promoted app that opens in the store
                            if (Album.get(position).isSelected()==1&&!serch) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Album.get(position).getPath() + "&hl=en"));
                                startActivity(i);
                            } else {
                                MediaItem artistItem;
                                if (serch) {
                                    PlayerConstants.ARTIST_LIST = search;
                                    artistItem = PlayerConstants.ARTIST_LIST.get(position);

                                } else {
                                    // Re-queries the artist list so the tapped position indexes a
                                    // fresh list, then points Album at that same list.
                                    PlayerConstants.ARTIST_LIST = UtilFunctions.Artist_list(getActivity());
                                    artistItem = PlayerConstants.ARTIST_LIST.get(position);
                                    Album = PlayerConstants.ARTIST_LIST;
                                }
                                // The artist entries carry the artist name in the album field; the
                                // extra passed below relies on this.
                                Log.e("getalbumposition", PlayerConstants.ARTIST_LIST.get(position).getAlbum());

                                Intent intent = new Intent(getActivity(), flexibleactivity.class);
                                Log.e("dskjfkdsbhfksdk11221", String.valueOf(PlayerConstants.ARTIST_LIST));
                                // The detail screen receives the name under "albumname" and the
                                // value 2 under "type".
                                intent.putExtra("albumname", artistItem.getAlbum());
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            }
                        }else{
                            // Same lookup and launch as the non-promoted path above, for positions
                            // that are not multiples of seven.
                            MediaItem artistItem;
                            if (serch) {
                                PlayerConstants.ARTIST_LIST = search;
                                artistItem = PlayerConstants.ARTIST_LIST.get(position);

                            } else {
                                PlayerConstants.ARTIST_LIST = UtilFunctions.Artist_list(getActivity());
                                artistItem = PlayerConstants.ARTIST_LIST.get(position);
                                Album = PlayerConstants.ARTIST_LIST;
                            }
                            Log.e("getalbumposition", PlayerConstants.ARTIST_LIST.get(position).getAlbum());

                            Intent intent = new Intent(getActivity(), flexibleactivity.class);
                            Log.e("dskjfkdsbhfksdk11221", String.valueOf(PlayerConstants.ARTIST_LIST));
                            intent.putExtra("albumname", artistItem.getAlbum());
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }

                    }else {
                    // Offline there is no promoted-entry check, so every tap resolves the artist
                    // and opens the detail screen.
                    MediaItem artistItem;
                    if (serch) {
                        PlayerConstants.ARTIST_LIST = search;
                        artistItem = PlayerConstants.ARTIST_LIST.get(position);

                    } else {
                        PlayerConstants.ARTIST_LIST = UtilFunctions.Artist_list(getActivity());
                        artistItem = PlayerConstants.ARTIST_LIST.get(position);
                        Album = PlayerConstants.ARTIST_LIST;
                    }
                    Log.e("getalbumposition", PlayerConstants.ARTIST_LIST.get(position).getAlbum());

                    Intent intent = new Intent(getActivity(), flexibleactivity.class);
                    Log.e("dskjfkdsbhfksdk11221", String.valueOf(PlayerConstants.ARTIST_LIST));
                    intent.putExtra("albumname", artistItem.getAlbum());
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }

                }catch (Exception e){

                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("savedInstanceStatedfvv",String.valueOf(savedInstanceState));
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Building the menu also counts toward the shared interstitial counter.
        counterdisplay(Utils.getdeveloperPayload(getActivity(),"purchase_item"));
        // The search menu is inflated only while the menu holds four or fewer items, and only then
        // is it stored in the static menu field used by oncerateoption.
        if(menu.size()<=4) {
            inflater.inflate(R.menu.serch_menu, menu);
            this.menu=menu;
        }
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint("Search");
        // Kept static so onResume can collapse it when the tab is shown again.
        this.searchView = searchView;
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is not handled here; returning false leaves the SearchView's default
                // submit behaviour in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match on each entry's album field. The length check
                // skips names shorter than the query, which could not contain it; for example,
                // "ar" matches "Harbor" and "Mark" but is never tested against a one-letter name.
                final int textlegth = newText.length();
                ArrayList<MediaItem> tempArrayList = new ArrayList<MediaItem>();
                for (MediaItem c : searchAlbum) {

                    if ((textlegth <= c.getAlbum().length())) {
                        if (c.getAlbum().toLowerCase().contains(newText.toLowerCase())) {

                            tempArrayList.add(c);

                        }
                    }
                }
                // Each keystroke builds a new adapter over the filtered list and replaces the
                // static albumList_adapter, so later addAll calls such as onResume's go to this
                // adapter. serch and search let click resolve taps against the filtered list.
                serch=true;
                search = tempArrayList;
                albumList_adapter = new ArtistList_Adapter(getActivity(), R.layout.custom_list, tempArrayList, true);
                Album_list.setAdapter(albumList_adapter);
                return false;
            }
        });
        // Links the view to the hosting activity's searchable configuration through SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    }

    /**
     * Shows or hides the search item from other screens; it does nothing before
     * onCreateOptionsMenu has stored the menu.
     */
    public  static void oncerateoption(boolean visible){
        try {
            if(menu!=null) {
                MenuItem item_up = menu.findItem(R.id.menu_search);
                item_up.setVisible(visible);
            }
        } catch (NullPointerException e){}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass handler runs twice, and the second result is returned, so this fragment
        // handles no items itself.
        super.onOptionsItemSelected(menuItem);
        return super.onOptionsItemSelected(menuItem);
    }
    /**
     * Increments the click counter in GlobalClass, which is shared across screens; id is the ad
     * unit id read from the saved "purchase_item" payload.
     */
    public void counterdisplay(String id){
        GlobalClass.clickCounter++;
        Log.e("counter value", "" + GlobalClass.clickCounter);

        // an interstitial is shown on every fifteenth call
        if(GlobalClass.clickCounter%15==0){
            // A new interstitial is created on each fifteenth call and shown from onAdLoaded once
            // it reports loaded; failures are only passed to ToastAdListener.
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(id);
            Log.e("device id", "" + AdRequest.DEVICE_ID_EMULATOR);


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
     * Reads the current song by SONG_NUMBER and only logs its title and artist; a null list or an
     * out-of-range index is caught and logged.
     */
    public static void updateUI() {
        try {
            MediaItem data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            Log.e("updat3sakjndhdfrhg",data.getTitle()+"    "+data.getArtist());
        }catch (Exception e){
            Log.e("dskjkjkjkjkjkkkjj",String.valueOf(e));
        }

    }

    /**
     * Checks whether SongService is running and whether playback is paused, but every branch is
     * empty. A NullPointerException, for instance when context is not yet set, is swallowed.
     */
    public static void changeButton() {
        try {
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (isServiceRunning) {
                if (PlayerConstants.SONG_PAUSED) {

                }
            }
            else {
                if (PlayerConstants.SONG_PAUSED) {

                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Runs updateUI and then changeButton, both static, so it can be called without a fragment
     * instance.
     */
    public static void changeUI() {
        updateUI();

        changeButton();
    }

    /**
     * doInBackground runs on a worker thread and loads the lists; onPostExecute runs on the main
     * thread and updates the grid, so views are touched only there.
     */
    public class MyPlayer extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // ARTIST_LIST is replaced with a new empty list just before the size check, so the
            // check always passes and both artist lists are always reloaded.
            PlayerConstants.ARTIST_LIST = new ArrayList<>();
            if (PlayerConstants.ARTIST_LIST.size()<=0) {
                // These static fields are written off the main thread, and the grid does not
                // change until onPostExecute calls addAll.
                Album = UtilFunctions.Artist_list(getActivity());
                searchAlbum = UtilFunctions.searchArtist_list(getActivity());
            }
            try {
                // Restores the saved play queue only when isIntent is false; a
                // NullPointerException during the restore is swallowed so that the artist loading
                // above still counts.
                if(!PlayerConstants.isIntent) {
                    getPreferenceData();
                }
            }catch (NullPointerException e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty Album shows the "No any Artist" text and hides the grid.
            if (!Album.isEmpty()) {
                Log.e("adpter","adpater");
                // changeUI already calls changeButton, so changeButton runs twice here.
                changeUI();
                changeButton();
                noplaylist.setVisibility(View.GONE);
                Album_list.setVisibility(View.VISIBLE);

                    albumList_adapter.addAll(Album, false);

            }else{
                noplaylist.setVisibility(View.VISIBLE);
                Album_list.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Handles the getData response: on a body whose status_code is 200 it rebuilds Album from the
     * MediaStore artists, mixed with server entries, and refreshes the grid.
     */
    class dataResponseHandler extends AsyncHttpResponseHandler {


        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
            // The body is decoded with the platform default charset.
            String response=new String(bytes);
            Log.e("Login response", "" + response);
            Type reportingType = new TypeToken<Reporting>() {}.getType();
            int inc=0;
            int j=0;
            // The gate is the status_code field inside the JSON, not the HTTP status. Album is
            // replaced before the check, so a non-200 body leaves Album empty without touching the
            // grid.
            Reporting reporting = new Gson().fromJson(response, reportingType);
            Album = new ArrayList<MediaItem>();
            if (reporting.status_code == 200) {


                ContentResolver musicResolver = getActivity().getContentResolver();
                // This projection is not passed to the query below, which asks for all columns
                // (null); that is why NUMBER_OF_TRACKS can be read even though it is not listed
                // here.
                String[] projection = {
                        MediaStore.Audio.Artists._ID,
                        MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                        MediaStore.Audio.Artists._COUNT,
                        MediaStore.Audio.Artists.ARTIST,
                };
                // Artists come back sorted by name in ascending order, which fixes which artists
                // land in the seventh slots.
                String sortOrder = MediaStore.Audio.Artists.ARTIST + " ASC";

                Cursor musicCursor = musicResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null,
                        null, null, sortOrder);

                ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
                musicCursor.moveToFirst();
                if (musicCursor != null && musicCursor.getCount() > 0) {
                    do {

                        int idColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                        int tracksColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
                        int artistColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                        MediaItem artistItem = new MediaItem();
                        artistItem.setAlbumId(musicCursor.getLong(idColumn));
                        artistItem.setAlbum(musicCursor.getString(artistColumn));
                        artistItem.setNumofSong(musicCursor.getString(tracksColumn));
                        artistItem.setArtist((musicCursor.getString(artistColumn)));
                        // Artists for which getNoArtistSong returns zero are skipped and do not
                        // advance inc, so only kept artists count toward the seven-slot pattern.
                        int conut = UtilFunctions.getNoArtistSong(getActivity(),musicCursor.getString(artistColumn));
                        if(conut!=0) {
                            artistItem.setNumofSong(String.valueOf(conut));
                            // every seventh slot is taken by an entry from the server list
                            if(inc%7==0){
                               Log.e("nmkkswlljuuss",j + "-----" + reporting.data.size());
                                if(reporting.data.size()>j) {
                                    MediaItem sponsoredItem = new MediaItem();
                                    // Server fields map as follows: icon to album art, auto_id to
                                    // title, title to the album field shown in the grid, and id to
                                    // path, which click uses as the store package id.
                                    sponsoredItem.setAlbumArt(reporting.data.get(j).icon);
                                    sponsoredItem.setTitle(reporting.data.get(j).auto_id);
                                    sponsoredItem.setAlbum(reporting.data.get(j).title);
                                    sponsoredItem.setPath(reporting.data.get(j).id);
                                    Album.add(sponsoredItem);
                                    j++;
                                }
                            }else{
                                Album.add(artistItem);
                            }
                            inc++;


                        }

                        Log.e("ArtistInfo", musicCursor.getString(idColumn) + " , " + musicCursor.getString(tracksColumn) + " , " + musicCursor.getString(artistColumn));

                    } while (musicCursor.moveToNext());
                }
                musicCursor.close();
                // Same visibility switch as MyPlayer.onPostExecute, applied to the rebuilt list.
                if (!Album.isEmpty()) {
                    Log.e("adpter","adpater");
                    noplaylist.setVisibility(View.GONE);
                    Album_list.setVisibility(View.VISIBLE);

                    albumList_adapter.addAll(Album, false);

                }else{
                    noplaylist.setVisibility(View.VISIBLE);
                    Album_list.setVisibility(View.GONE);

                }
                Log.e("SIZE12345678", "SIZE: " + Album.size());
            }


        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            // A failed request is only logged, so Album and the grid keep their previous state.
            Log.e("error", "Not successfully");
        }
    }
}
