/*
 * Builds the main library screen: a ViewPager of list pages under a tab strip, plus a now-playing
 * bar whose play and pause buttons drive SongService through shared PlayerConstants state.
 * onCreateView inflates the layout and, once permissions are granted, firsttimesetdata binds views
 * in init and wires listeners in click. It then handles a launch that opens a specific file and
 * starts MyPlayer, which restores the saved queue on a background thread and then refreshes the
 * bar. Views, Activity and Context sit in static fields so the static updateUI, changeButton and
 * changeUI can refresh the bar without an instance; they only work after init has bound them. Bar
 * and button taps also count toward an interstitial ad on every fifteenth click.
 */
package my.photo.music.player.downloader.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ypyproductions.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Adapter.Pager_Adapter;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.Get_SponsordData;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.Reporting;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

import org.apache.http.Header;

public class TabFragment extends Fragment {
    public static int int_items = 3;
    public static SmartTabLayout tabLayout;
    /**
     * Set in firsttimesetdata; the static getPreferenceData loads songs through it, so
     * firsttimesetdata must run before MyPlayer's background work.
     */
    public static Activity activity;
    /**
     * Internet reachability, sampled once in firsttimesetdata; null until then.
     */
    public static Boolean conn = null;
    public static Pager_Adapter adapter;
    /**
     * Queue read by updateUI when the app was opened through a VIEW intent; firsttimesetdata
     * points it at the same list object as PlayerConstants.SONGS_LIST.
     */
    public static ArrayList<MediaItem> tempArray = new ArrayList<MediaItem>();
    /**
     * Now-playing bar widgets, static so the static refresh methods can reach them; they are null
     * until init runs, which changeButton tolerates by catching NullPointerException and updateUI
     * by catching any exception.
     */
    static ImageView btnPause, btnPlay;
    static LinearLayout linearLayoutPlayingSong;
    static TextView playingSong, artist;
    static ImageView imageViewAlbumArt;
    static Context context;
    public static ViewPager viewPager;
    /**
     * Chooses the "value" extra, 0 or 1, that the bar tap sends to AudioPlayerActivity.
     */
    static int flag=0;
    /**
     * Root inflated in onCreateView; init finds every widget inside it, so init depends on
     * onCreateView having run.
     */
    View view;
    ConnectionDetector detectorconn;
    InterstitialAd interstitialAds;
    /**
     * Created in init; the play and pause handlers regenerate the notification after each state
     * change.
     */
    CustomNotification customNotification;

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException means the package is
     * absent and the result is false. dataResponseHandler uses it to keep only entries whose
     * package is not installed.
     */
    public boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Fills the screen only when permissions are already granted; otherwise
     * isStoragePermissionGranted fires the request and the bare layout is returned with nothing
     * bound, so the static views stay null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_layout, container, false);

        if(isStoragePermissionGranted()){
            firsttimesetdata();
        }
        return view;
    }

    /**
     * Captures activity and context for the static helpers, resets the saved queue type on a
     * marker value, binds and wires the views, handles a VIEW-intent launch, then starts MyPlayer.
     */
    public void firsttimesetdata() {

        detectorconn = new ConnectionDetector(getActivity());
        conn = detectorconn.isConnectingToInternet();
        activity = getActivity();
        context = getContext();
        // A stored marker of 15 resets both the saved "type" and the marker itself to 0, so
        // getPreferenceData later takes the type 0 branch and loads all device songs.
        if (Utils.getTypeData(context, "ISFIRSTTIME") == 15) {

            Log.d("TAG", "onCreateView: getdatatabfragment");

            Utils.saveType(context, "type", 0);
            Utils.saveType(context, "ISFIRSTTIME", 0);
        }
        // init must precede click, since click attaches listeners to viewPager and the bar views
        // that init looks up.
        init();

        click();
        String action = getActivity().getIntent().getAction();
        // A VIEW intent carries a specific audio file; the branch finds that file in the device
        // song list and starts the service on it.
        if (Intent.ACTION_VIEW.equals(action)) {
            // Everything in this branch sits in one try; a failure such as missing intent data or
            // a bad escape sequence silently aborts the rest of the branch, but MyPlayer below
            // still runs.
            try {
                // Set first so MyPlayer skips getPreferenceData and updateUI reads tempArray
                // instead of the saved queue.
                PlayerConstants.isIntent = true;
                String intentpath = getActivity().getIntent().getData().toString();
                if(intentpath!=null && intentpath.contains("file://")){
                    intentpath =   getActivity().getIntent().getData().toString().replace("file://","");
                }
                PlayerConstants.SONGS_LIST = listOfSongs(getActivity());
                Log.d("TAG", "onCreate: intentpath" + intentpath + "===========" + PlayerConstants.SONGS_LIST.size());
                // Decoding turns "%20" back into a space, giving "/storage/a/My Song.mp3" for the
                // comparison below.
                String data = URLDecoder.decode(intentpath, "UTF-8");

                // Linear, case-insensitive scan; on a match SONG_NUMBER becomes that index and
                // tempArray shares the list object. With no match both keep their earlier values.
                for (int j = 0; j < PlayerConstants.SONGS_LIST.size(); j++) {

                    if (PlayerConstants.SONGS_LIST.get(j).getPath().equalsIgnoreCase(data)) {

                        Log.d("TAG", "onCreate: path" + PlayerConstants.SONGS_LIST.get(j).getPath() + "-------------" + getActivity().getIntent().getData().toString());
                        PlayerConstants.SONG_NUMBER = j;
                        Log.d("TAG", "firsttimesetdata: " + PlayerConstants.SONG_NUMBER);
                        tempArray = PlayerConstants.SONGS_LIST;
                        break;
                    }
                }
                // The service receives the whole list as a Serializable extra named "Array".
                Intent intent = new Intent(getActivity(), SongService.class);
                Bundle b = new Bundle();
                b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                intent.putExtras(b);
                getActivity().startService(intent);
                // Deferred by 3000 ms on a main-thread Handler, so the bar is filled after the
                // service has had that long to start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                }, 3000);

                // Marked as playing before changeButton so the buttons reflect playback.
                PlayerConstants.SONG_PAUSED = false;
                changeButton();
            } catch (Exception e) {

            }
        } else {
            // Normal launch: MyPlayer will restore the saved queue through getPreferenceData.
            PlayerConstants.isIntent = false;
        }
        // Started once isIntent tells this start's intent, which its background part reads. Its
        // onPostExecute runs on the main thread after this method returns, so init() above has
        // already bound linearLayoutPlayingSong and the other views by the time the task touches
        // them.
        new MyPlayer().execute();
    }

    /**
     * Returns MediaStore external audio rows sorted by title ascending, keeping only those whose
     * DATA path is non-empty and names an existing regular file; firsttimesetdata uses it to
     * locate an opened file.
     */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        new DBAdapter(context);
        Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
        // A null projection returns every column, so each getColumnIndex lookup below resolves.
        Cursor c = context.getContentResolver().query(uri, null, null, null, sortOrder);
        ArrayList<MediaItem> listOfSongs = new ArrayList<>();

        String[] columns = {MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.MIME_TYPE
        };

        while (c.moveToNext()) {
            String songName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            String album = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            long duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
            String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
            long albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            String audioId = c.getString(c.getColumnIndex(MediaStore.Audio.Media._ID));
            // getColumnIndexOrThrow raises IllegalArgumentException if SIZE is absent, unlike the
            // getColumnIndex calls above; the size is kept as text.
            String size = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

            MediaItem songData = new MediaItem();
            songData.setTitle(songName);
            songData.setSize(size);
            songData.setAlbum(album);
            songData.setArtist(artist);
            songData.setDuration(duration);
            songData.setPath(path);
            songData.setAlbumId(albumId);
            // The MediaStore _ID is carried in the MediaItem composer field.
            songData.setComposer(audioId);
            songData.setSelected(0);
            // Rows whose file is gone are dropped, so list indexes can differ from cursor
            // positions.
            if (!StringUtils.isEmptyString(path)) {
                File mFile = new File(path);
                Log.e("jdsakaskdsada", mFile.exists() + " +++++ " + mFile.isFile());
                if (mFile.exists() && mFile.isFile()) {
                    listOfSongs.add(songData);
                    Log.e("audioId", "    " + path);
                }
            }

        }

        // The cursor is released after the loop; the result is empty when no row survives the file
        // check.
        c.close();

        Log.e("SIZE123", "SIZE: " + listOfSongs.size());

        return listOfSongs;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the now-playing bar into the static fields, creates the notification helper, injects
     * the custom tab strip into the tab container and attaches the pager adapter; needs view from
     * onCreateView.
     */
    public void init() {
        Log.d("TAG", "init: tabfra");

        playingSong = (TextView) view.findViewById(R.id.textNowPlaying);
        btnPause = (ImageView) view.findViewById(R.id.btnPause);
        btnPlay = (ImageView) view.findViewById(R.id.btnPlay);
        linearLayoutPlayingSong = (LinearLayout) view.findViewById(R.id.linearLayoutPlayingSong);
        artist = (TextView) view.findViewById(R.id.textArtist);
        imageViewAlbumArt = (ImageView) view.findViewById(R.id.imageViewAlbumArt);

        playingSong.setSelected(true);
        artist.setSelected(true);

        customNotification = new CustomNotification(getActivity());

        ViewGroup tab = (ViewGroup) view.findViewById(R.id.tab);
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout.demo_custom_tab_colors, tab, false));
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
        // Built on the activity's fragment manager, so the page fragments belong to the host
        // activity rather than to this fragment.
        adapter = new Pager_Adapter(getActivity(), getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive instead of the default one,
        // so pages are not torn down when the user moves away.
        viewPager.setOffscreenPageLimit(5);

        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);

    }

    /**
     * Wires the pager scroll listener and the three bar controls; call after init.
     */
    public void click() {


        // onPageScrolled fires repeatedly during a swipe; each page's serch flag is cleared right
        // after its list is restored, so the reload runs once per search.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Hides the soft keyboard of whatever view currently has focus whenever the pager
                // moves.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                // Going by the fragments each branch touches, pages 0 to 4 are songs, albums,
                // artists, genres and folders.
                if (viewPager.getCurrentItem() == 0) {

                    /*Reload the song list after a search*/
                    if (AllSong_Fragment.serch) {
                        // Songs and albums are re-queried from the device, while artists, genres
                        // and folders re-add the lists their fragments already hold.
                        AllSong_Fragment.mediaItems = UtilFunctions.listOfSongs(getActivity());
                        AllSong_Fragment.customAdapter.addAll(AllSong_Fragment.mediaItems, false);
                        AllSong_Fragment.serch = false;
                    }

                } else if (viewPager.getCurrentItem() == 1) {


                    /*Reload the album list after a search*/
                    if (Album_Fragment.serch) {
                        Album_Fragment.Album = UtilFunctions.Album_list(getActivity());
                        Album_Fragment.albumList_adapter.addAll(Album_Fragment.Album, false);
                        Album_Fragment.serch = false;
                    }

                } else if (viewPager.getCurrentItem() == 2) {
                    /*Restore the artist list after a search*/
                    if (Artist_Fragment.serch) {

                        Artist_Fragment.albumList_adapter.addAll(Artist_Fragment.Album, false);
                        Artist_Fragment.serch = false;

                    }

                } else if (viewPager.getCurrentItem() == 3) {
                    //Restore the genre list after a search
                    if (GenresFragment.serch) {
                        GenresFragment.genreList_adapter.addAll(GenresFragment.Album, false);
                        GenresFragment.serch = false;
                    }
                } else if (viewPager.getCurrentItem() == 4) {
                    //Restore the folder list after a search
                    if (Folder_Fragment.serch) {
                        Folder_Fragment.albumList_adapter.addAll(Folder_Fragment.Album, false);
                        Folder_Fragment.serch = false;
                    }
                }


            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opens the full player for request code 101 with "type" 1, the SEARCH_LIST queue as
        // "array", and "value" 0 when flag is 0, else 1; a slide-up transition follows.
        linearLayoutPlayingSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                // On the songs page this sets ISALLSONGFRAGMENT before leaving; this class only
                // ever sets it to true.
                if(viewPager.getCurrentItem() == 0){
                    PlayerConstants.ISALLSONGFRAGMENT = true;
                }
                if (flag == 0) {
                    Intent i = new Intent(getActivity(), AudioPlayerActivity.class);
                    i.putExtra("value", 0);
                    i.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("array", Constant.SEARCH_LIST);
                    i.putExtras(bundle);
                    startActivityForResult(i, 101);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Intent i = new Intent(getActivity(), AudioPlayerActivity.class);
                    i.putExtra("value", 1);
                    i.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("array", Constant.SEARCH_LIST);
                    i.putExtras(bundle);
                    startActivityForResult(i, 101);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });
        // Play handler. text is loaded from the play string, so the first branch runs: SONG_PAUSED
        // becomes false, then the running service's player resumes, or a stopped service is
        // started with SONGS_LIST after a delay.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                String text = getActivity().getResources().getString(R.string.play);
                Log.e("songlistdata", String.valueOf(PlayerConstants.SONGS_LIST));

                if(viewPager.getCurrentItem() == 0){
                    PlayerConstants.ISALLSONGFRAGMENT = true;
                }
                if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    if (isServiceRunning) {
                        SongService.mp.start();
                    } else {
                        // With the service stopped, the immediate changeButton below sees no
                        // running service and, since SONG_PAUSED is false, shows play; the delayed
                        // task starts the service after 500 ms and refreshes both button sets
                        // again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), SongService.class);
                                Bundle b = new Bundle();
                                b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                                intent.putExtras(b);
                                getActivity().startService(intent);

                                changeButton();
                                AudioPlayerActivity.changeButton();

                            }
                        }, 500);

                    }
                    // Lock-screen state is only set when the service reports support; any
                    // exception from it is ignored.
                    try {
                        if (SongService.currentVersionSupportLockScreenControls) {
                            SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                    } catch (Exception ex) {

                    }
                } else {
                    // Pause branch: marks SONG_PAUSED, starts the service with the list if it is
                    // not running, moves lock-screen state to paused, then pauses the player.
                    if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.pause))) {
                        PlayerConstants.SONG_PAUSED = true;
                        Log.e("try", "true");
                        if (!isServiceRunning) {
                            Intent intent = new Intent(getActivity(), SongService.class);
                            Bundle b = new Bundle();
                            b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                            intent.putExtras(b);
                            getActivity().startService(intent);
                        }
                        try {
                            if (SongService.currentVersionSupportLockScreenControls) {
                                SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            }
                        } catch (Exception ex) {

                        }
                        SongService.mp.pause();
                    }
                }
                // The notification and both sets of play/pause buttons, here and in
                // AudioPlayerActivity, are refreshed from the new SONG_PAUSED value.
                customNotification.GenerateCustomNotification();
                changeButton();
                AudioPlayerActivity.changeButton();
            }
        });

        // Pause handler. text is loaded from the pause string, so the second branch runs:
        // SONG_PAUSED becomes true, lock-screen state turns to paused and the service's player
        // pauses. A NullPointerException, for example when SongService.mp is null, is logged and
        // the buttons are still refreshed.
        btnPause.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getActivity(), "purchase_item"));
                String text = getActivity().getResources().getString(R.string.pause);
                try {
                    if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.play))) {
                        PlayerConstants.SONG_PAUSED = false;
                        Log.e("try", "false");
                        try {
                            if (SongService.currentVersionSupportLockScreenControls) {
                                SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                            }
                        } catch (Exception ex) {

                        }
                        SongService.mp.start();
                    } else {
                        if (text.equalsIgnoreCase(getActivity().getResources().getString(R.string.pause))) {

                            PlayerConstants.SONG_PAUSED = true;
                            Log.e("try", "true");
                            try {
                                if (SongService.currentVersionSupportLockScreenControls) {
                                    SongService.remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                                }
                            } catch (Exception ex) {

                            }
                            SongService.mp.pause();
                        }
                    }
                    customNotification.GenerateCustomNotification();

                } catch (NullPointerException e) {
                    Log.e("fsedfsdf", String.valueOf(e));
                }
                changeButton();
                AudioPlayerActivity.changeButton();
            }
        });
    }

    /**
     * Shows a rating prompt titled "Love <app name>?"; the positive button records "first" as 1
     * through Utils.saveISFirst and opens this package's Play Store page, while the negative
     * button only dismisses.
     */
    public void displayRatingDialogue() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.lout_rate, null);
        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.Alert_Dialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
        alertDialogBuilder.setView(promptsView);
        TextView title = (TextView) promptsView.findViewById(R.id.title1);
        title.setText("Love " + getResources().getString(R.string.app_name) + "?");
        alertDialogBuilder
                .setPositiveButton("Rate 5 star",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Utils.saveISFirst(getActivity(), "first", 1);
                                String url = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);

                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        // Button colors are set after show() because AlertDialog creates its buttons only when
        // shown; getButton returns null before that.
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

    }

    /**
     * Collects every listed permission that is not granted and requests them together with request
     * code 1. Both branches issue the same request; permissionsNeeded only gathers labels for
     * permissions where addPermission returned false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void Get_Required_Permissions() {
        Log.e("enterout", "enter");
        String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
        String write_setting_permission = Manifest.permission.WRITE_SETTINGS;
        String access_network_permission = Manifest.permission.ACCESS_NETWORK_STATE;
        String read_phone_state = Manifest.permission.READ_PHONE_STATE;

        Log.e("enterin", "enter");


        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, writeStoragePermission))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, RECORD_AUDIO))
            permissionsNeeded.add("Record Audio");
        if (!addPermission(permissionsList, write_setting_permission))
            permissionsNeeded.add("Write Settings");
        if (!addPermission(permissionsList, access_network_permission))
            permissionsNeeded.add("Access network State");
        if (!addPermission(permissionsList, read_phone_state))
            permissionsNeeded.add("Phone state");
        // Nothing is requested when every permission is already granted.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++)
                    Log.e("forloop0", "forloop");
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            }
            Log.e("outsiceforloop0", "forloop");
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);

        }
    }

    /**
     * Adds the permission to the list when it is missing. Returns false only when it is missing
     * and no rationale should be shown, which the system reports on a first request or after
     * "don't ask again"; returns true when granted or when a rationale is due.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * On API 23 and up, returns true only when write storage, record audio, network state and
     * phone state are all granted; otherwise it triggers Get_Required_Permissions and returns
     * false. WRITE_SETTINGS is requested there but not part of this check.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {
                Log.v("sdcard", "Permission is revoked");
                Get_Required_Permissions();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }

    /**
     * Rebuilds PlayerConstants.SONGS_LIST from the saved "type": 0 all songs, 1 album, 2 artist, 3
     * genre, 4 folder, 5 database playlist, using the saved "id" or "playlist" key, and restores
     * SONG_NUMBER from "position". Any other type falls back to all songs at index 0. Runs on
     * MyPlayer's background thread and needs activity and context from firsttimesetdata.
     */
    public static void getPreferenceData() {

        // The outer try swallows every exception, so a failed load leaves state as far as it got
        // and MyPlayer still finishes.
        try {
            if (Utils.getTypeData(context, "type") == 0) {
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
                int index = 0;
                // A null result is retried while index is 0, 1 or 2, so at most four calls are
                // made in all, after which SONGS_LIST can still be null.
                while (PlayerConstants.SONGS_LIST == null && index < 3) {

                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
                    index++;
                }
                PlayerConstants.SONG_PAUSED = false;
                // The saved position is not checked against the new list's size; updateUI's catch
                // absorbs an out-of-range index.
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } else if (Utils.getTypeData(activity, "type") == 1) {
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
                int index = 0;
                while (PlayerConstants.SONGS_LIST == null && index < 3) {

                    index++;
                    PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(activity, Utils.getID(context, "id"));
                }

                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } else if (Utils.getTypeData(context, "type") == 2) {

                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
                int index = 0;
                while (PlayerConstants.SONGS_LIST == null && index < 3) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(activity, Utils.getID(context, "id"));
                    index++;
                }
                PlayerConstants.SONG_PAUSED = false;

                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } else if (Utils.getTypeData(context, "type") == 3) {
                // The genre id is stored as text and parsed to long; a non-numeric id exits
                // through NumberFormatException with SONGS_LIST already cleared and SONG_NUMBER
                // unchanged.
                try {
                    PlayerConstants.SONGS_LIST.clear();
                    PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                    int index = 0;
                    while (PlayerConstants.SONGS_LIST == null && index < 3) {
                        PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(activity, Long.parseLong(Utils.getID(context, "id")));
                        index++;
                    }
                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
                } catch (NumberFormatException e) {

                }
            } else if (Utils.getTypeData(context, "type") == 4) {
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
                PlayerConstants.SONG_PAUSED = false;
                Log.e("dkjashjfgs4", PlayerConstants.SONGS_LIST + " = = = = " + Utils.getID(context, "id"));
                int index = 0;
                while (PlayerConstants.SONGS_LIST == null && index < 3) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(activity, Utils.getID(context, "id"));
                    index++;
                }
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
            } else if (Utils.getTypeData(context, "type") == 5) {
                PlayerConstants.SONGS_LIST.clear();
                final DBAdapter dbAdapter = new DBAdapter(activity);
                dbAdapter.open();

                Cursor mCursor = dbAdapter.getPlaylistSong(Utils.getplaylist(context, "playlist"));
                // After clear() the size test always passes, so the playlist loads whenever its
                // cursor has rows; an empty playlist leaves SONGS_LIST empty.
                if (mCursor.getCount() > 0 && PlayerConstants.SONGS_LIST.size() <= 0) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(activity, Utils.getplaylist(context, "playlist"));
                }

                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.SONG_NUMBER = Utils.getPosition(context, "position");
                mCursor.close();
                dbAdapter.close();
            } else {
                // Unknown types reset to the full device list and the first song.
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(activity);
                PlayerConstants.SONG_PAUSED = false;
                Log.e("dkjashjfgs3", String.valueOf(PlayerConstants.SONGS_LIST));
                PlayerConstants.SONG_NUMBER = 0;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Fills the now-playing bar from tempArray in intent mode, otherwise from SONGS_LIST, at
     * SONG_NUMBER. Artist and album art are set only when the title is non-null, with the default
     * drawable when no art exists. An out-of-range index, null list or unbound view is caught and
     * logged, and the bar is then not made visible here.
     */
    public static void updateUI() {

        try {

            Log.d("TAG", "updateUItab: " + PlayerConstants.SONG_NUMBER);
            Log.d("TAG", "updateUItab: " + PlayerConstants.SONG_NUMBER + "    " + AllSong_Fragment.serch);
            MediaItem data = null;
            if (PlayerConstants.isIntent) {
                data = tempArray.get(PlayerConstants.SONG_NUMBER);
            } else {
                data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            }
            Log.e("tabfragmentupdateui", data.getTitle() + "    " + data.getArtist());
            playingSong.setText(data.getTitle());

            if (data.getTitle() != null) {
                artist.setText(data.getArtist());
                Bitmap bitmap = UtilFunctions.getAlbumart(context, data.getAlbumId());
                if (bitmap != null) {
                    imageViewAlbumArt.setImageBitmap(bitmap);
                } else {
                    imageViewAlbumArt.setImageResource(R.drawable.default_album_art);
                }
            }
            linearLayoutPlayingSong.setVisibility(View.VISIBLE);


        } catch (Exception e) {

            Log.e("dskjkjkjkjkjkj123", String.valueOf(e));
        }
    }

    /**
     * With the service running, paused shows play and playing shows pause. With it stopped the
     * mapping flips: SONG_PAUSED true shows pause and false shows play. Views still null before
     * init are ignored through the caught NullPointerException.
     */
    public static void changeButton() {
        try {
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (isServiceRunning) {
                if (PlayerConstants.SONG_PAUSED) {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                } else {
                    btnPause.setVisibility(View.VISIBLE);
                    btnPlay.setVisibility(View.GONE);
                }
            } else {
                if (PlayerConstants.SONG_PAUSED) {
                    btnPause.setVisibility(View.VISIBLE);
                    btnPlay.setVisibility(View.GONE);
                } else {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                }
            }
        } catch (NullPointerException nullPointer) {

        }
    }

    /**
     * In intent mode only the buttons are refreshed and the bar text is left as it is.
     */
    public static void changeUI() {

        if (!PlayerConstants.isIntent) {
            updateUI();
        }
        changeButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestcode546", String.valueOf(requestCode) + "    " + requestCode);
        // Request code 101 comes from the bar tap in click; the result data is not read.
        if (requestCode == 101) {
            getActivity();
        }
    }

    /**
     * Counts each bar or button tap in the shared GlobalClass.clickCounter; on every multiple of
     * 15 (15, 30, 45 and so on) it creates an interstitial with the given ad unit id, starts
     * loading it and shows it once loaded. Load failures only reach the base listener.
     */
    public void counterdisplay(String Ad_unitid) {
        GlobalClass.clickCounter++;
        Log.e("counter value", "" + GlobalClass.clickCounter);
        if (GlobalClass.clickCounter % 15 == 0) {
            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(Ad_unitid);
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
     * Posts an empty parameter set to the URL held in the url string resource, with a 60000 ms
     * timeout, and hands the reply to dataResponseHandler.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(getResources().getString(R.string.url), params, new dataResponseHandler());

    }

    /**
     * Shows a progress dialog while the request runs; success and failure both start MyPlayer and
     * run init and click again.
     */
    class dataResponseHandler extends AsyncHttpResponseHandler {
        ProgressDialog progressDialog;

        public void onStart() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                progressDialog = new ProgressDialog(getActivity(), R.style.StyledDialog);
            } else {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage("Please wait...");

            progressDialog.show();
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset and parsed by Gson into
            // Reporting; only a status_code of 200 stores entries.
            String response = new String(responseBody);
            ArrayList<Get_SponsordData> package_array = new ArrayList<Get_SponsordData>();
            Log.e("Login response", "" + response);
            Type infoType = new TypeToken<Reporting>() {
            }.getType();
            Reporting reporting = new Gson().fromJson(response, infoType);
            if (reporting.status_code == 200) {

                // getdata_count first gets the full entry count, then each stored entry overwrites
                // it with its own slot index: for entries A, B, C where only B is installed, A
                // goes to slot 0, C to slot 1 and the count ends at 1. If every package is
                // installed it keeps the full count.
                Utils.saveGetData(getActivity(), "getdata_count", reporting.data.size());
                for (int j = 0; j < reporting.data.size(); j++) {
                    Get_SponsordData GetSponsorData = new Get_SponsordData();
                    GetSponsorData.id = reporting.data.get(j).id;
                    GetSponsorData.description = reporting.data.get(j).description;
                    GetSponsorData.title = reporting.data.get(j).title;
                    GetSponsorData.icon = reporting.data.get(j).icon;
                    package_array.add(GetSponsorData);
                }
                int k = 0;
                for (int m = 0; m < package_array.size(); m++) {
                    if (!appInstalledOrNot(package_array.get(m).id)) {
                        // Keys are the slot number prefixed to the field name, such as "0auto_id",
                        // "0title", "0description" and "0icon".
                        Utils.saveAutoID(getActivity(), String.valueOf(k) + "auto_id", package_array.get(m).id);
                        Utils.saveTitle(getActivity(), String.valueOf(k) + "title", package_array.get(m).title);
                        Utils.saveDescription(getActivity(), String.valueOf(k) + "description", package_array.get(m).description);
                        Utils.saveIcon(getActivity(), String.valueOf(k) + "icon", package_array.get(m).icon);
                        Utils.saveGetData(getActivity(), "getdata_count", k);
                        k++;
                        Log.e("appinstalledornot", Utils.getGetData(context, "getdata_count") + " ++++ " + package_array.get(m).id + " +++ " + package_array.get(m).title +
                                " +++ " + package_array.get(m).description + " +++ " + package_array.get(m).icon);
                    }
                }
                // init and click run again on the same layout, replacing the view bindings and
                // listeners.
                new MyPlayer().execute();
                init();
                click();

            } else {

                new MyPlayer().execute();
                init();
                click();
            }


            // On success the dialog is cancelled after the rebinding; on failure it is cancelled
            // first.
            progressDialog.cancel();


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

            Log.e("error", "Not successfully");
            progressDialog.cancel();
            new MyPlayer().execute();
            init();
            click();
        }

    }

    /**
     * Restores the saved queue off the main thread behind a progress dialog, then shows and
     * refreshes the bar on the main thread.
     */
    public class MyPlayer extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    progressDialog = new ProgressDialog(getActivity(), R.style.StyledDialog);
                } else {
                    progressDialog = new ProgressDialog(getActivity());
                }
                progressDialog.setMessage("Please wait...");

                progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                    if(!PlayerConstants.isIntent){
                        getPreferenceData();
                    }
            } catch (NullPointerException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The bar is made visible before updateUI, so it shows even when updateUI fails.
            progressDialog.cancel();
            linearLayoutPlayingSong.setVisibility(View.VISIBLE);
            updateUI();
            changeButton();
        }
    }


}
