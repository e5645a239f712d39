/*
 * Runs the full-screen player screen. It builds the play queue in PlayerConstants.SONGS_LIST,
 * either from the launching intent or from saved preferences. It binds the transport buttons to
 * SongService's shared MediaPlayer mp and keeps the title, the time labels and the seek bar in
 * step with playback. Those labels and the bar are fed by three sources: a handler stored in
 * PlayerConstants.PROGRESSBAR_HANDLER, a scheduled task that every 200 ms makes monitorHandler
 * call mediaPlayerMonitor on the main thread, and the run() thread that polls once a second. The
 * views are static so the static changeUI, changeButton and updateUI can refresh them, but they
 * are set only after getViews has run. Most clicks also advance a shared counter that loads an
 * interstitial ad on every 15th count.
 */
package my.photo.music.player.downloader.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.Equelizer.Equalizer_Fragment;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.RoundView_Fragment;
import my.photo.music.player.downloader.Fragment.Visualizer_fragment;
import my.photo.music.player.downloader.Fragment.fram1;
import my.photo.music.player.downloader.Fragment.fram2;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.GCM.ToastAdListener;
import my.photo.music.player.downloader.Object.ConnectionDetector;
import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.DBAdapter;
import my.photo.music.player.downloader.Object.Functions;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.Object.preferences;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

import static my.photo.music.player.downloader.Object.PlayerConstants.SONG_NUMBER;
import static my.photo.music.player.downloader.Object.PlayerConstants.SONG_PAUSED;
import static my.photo.music.player.downloader.Object.PlayerConstants.isIntent;
import static my.photo.music.player.downloader.SongService.currentVersionSupportLockScreenControls;
import static my.photo.music.player.downloader.SongService.mp;
import static my.photo.music.player.downloader.SongService.rand;
import static my.photo.music.player.downloader.SongService.remoteControlClient;
import static my.photo.music.player.downloader.SongService.setRepeat;
import static my.photo.music.player.downloader.SongService.setShuffle;
import static my.photo.music.player.downloader.SongService.shuffle;

/**
 * Listens to the seek bar so user drags seek the player, and is itself the Runnable that new
 * progress threads run, so several threads may poll at once after repeated next, previous or play
 * clicks.
 */
public class AudioPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        Runnable {

    ImageButton btnPre, btnNext;
    /**
     * Shuffle and repeat each have an outline button and a filled button; changeButton and the
     * click handlers keep exactly one of each pair visible.
     */
    public static ImageButton btnshuffle, btnPause,
            btnPlay, btn_repeat, btn_repeat_fill;
    /**
     * Set in onCreate and used by the static helpers and the popup menu actions, so it always
     * points at the newest instance of this screen.
     */
    static Context context;
    public static ImageButton btn_shuffle_fill;
    /**
     * Counts next clicks on this screen; it is incremented on each next press while isIntent is
     * false.
     */
    int next_count = 0;
    static TextView textAlbumArtist, textBufferDuration,
            textDuration;
    static TextView textNowPlaying;
    public static SeekBar progressBar;
    /**
     * Read from the "value" extra: 0 makes getViews restore the queue from saved preferences, any
     * other value builds it from the list the caller holds.
     */
    int value;
    ImageView back;
    /**
     * Read from the "type" extra and used only when value is non-zero: 1 copies
     * AllSong_Fragment.mediaItems, anything else takes flexibleactivity.getAllSongs.
     */
    int type;
    static LinearLayout back_layout;
    static LinearLayout linearLayoutPlayer;
    ImageView image_menu;
    CustomNotification customNotification;
    ConnectionDetector detectorconn;
    /**
     * Back presses while the upper layout is visible; only the first one sets RESULT_OK.
     */
    int count = 0;
    public static Activity activity;
    ImageButton equalizer_view, visualizer_view, circle_view;
    public static LinearLayout equalizer_layout, Play_layout;
    Fragment fragment, fragment_other;
    public static RelativeLayout Upper_layout;
    int Count_value = 0;
    FrameLayout equalizerFrame, otherFrame;
    /**
     * Single-thread scheduler that drives monitorHandler every 200 ms; onDestroy shuts it down.
     */
    ScheduledExecutorService myScheduledExecutorService;
    InterstitialAd interstitialAds;
    boolean isServiceRunning;
    /**
     * Internet state read once in getViews; it stays null until a player screen has been created.
     */
    public static Boolean conn = null;
    /**
     * Gson needs the full generic type to rebuild a List of MediaItem from JSON, and type erasure
     * hides it, so the anonymous TypeToken subclass captures it for getPreferenceData's playlist
     * fallback.
     */
    public static Type mediaItemListType = new TypeToken<List<MediaItem>>() {
    }.getType();
    public static Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        // Both statics are replaced by each new instance, so changeButton's service check and the
        // menu actions use whichever player screen was created last.
        context = this;
        activity = this;
        // The intent must carry extras, or getExtras returns null and this line throws; a missing
        // "value" or "type" key reads as 0, which for value means restoring from preferences.
        value = getIntent().getExtras().getInt("value");
        type = getIntent().getExtras().getInt("type");

        // init binds views and listeners first, then installs the progress handler, so the handler
        // never touches unbound views.
        init();
    }


    @Override
    public void onBackPressed() {
        // Refreshes the play, pause, shuffle and repeat buttons before deciding whether this press
        // leaves fullscreen or leaves the screen.
        changeButton();
        // A hidden upper layout means the visualizer is in fullscreen, so this press restores the
        // normal layout instead of closing the activity.
        if (!Upper_layout.isShown()) {
            // Forcing the non-fullscreen flag and clearing the fullscreen flag brings the status
            // bar back before the visualizer controls are hidden.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Visualizer_fragment.randno picks the fragment put back into R.id.frame: 0 or 1 (or
            // any lower value) gives fram1, 2 and above gives fram2.
            if (Visualizer_fragment.randno <= 1) {
                fragment = new fram1();
            } else {
                fragment = new fram2();
            }
            if (null != fragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();
                Log.e("Fragment", "fragment");
            } else {
                Log.e("AllSong_Fragment", "Error in creating fragment");
            }
            // Clears the visualizer's fullscreen flags and hides its fullscreen controls, then
            // shows the upper, equalizer and play layouts, so the next back press takes the else
            // branch and closes the screen.
            Visualizer_fragment.isVisible = false;
            Visualizer_fragment.fullscreen = false;
            Visualizer_fragment.full_screen.setVisibility(View.GONE);
            Upper_layout.setVisibility(View.VISIBLE);
            equalizer_layout.setVisibility(View.VISIBLE);
            Play_layout.setVisibility(View.VISIBLE);
            Visualizer_fragment.linearLayout.setVisibility(View.GONE);
            Visualizer_fragment.buttonpre.setVisibility(View.GONE);
            Visualizer_fragment.button.setVisibility(View.GONE);
        } else {
            // count survives across presses, so the first closing press (count 1) sets RESULT_OK
            // and later ones keep whatever result was set before.
            this.count++;
            if (count < 2) {
                setResult(RESULT_OK);
            }
            // The push-down transition is set here, before super.onBackPressed finishes the
            // activity.
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            super.onBackPressed();
        }
    }

    /**
     * Shows a themed rate dialog whose title is "Love <app name>?"; nothing in this class calls
     * it.
     */
    public void displayRatingDialogue() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.lout_rate, null);

        Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.Alert_Dialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        alertDialogBuilder.setView(promptsView);
        TextView title1 = (TextView) promptsView.findViewById(R.id.title1);
        title1.setText("Love " + getResources().getString(R.string.app_name) + "?");

        alertDialogBuilder.setPositiveButton("Rate 5 star",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Stores 1 under "first" through Utils.saveISFirst before opening this
                        // package's store page with an ACTION_VIEW intent on its URL.
                        Utils.saveISFirst(getApplicationContext(), "first", 1);
                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // The buttons are looked up after show(), because an AlertDialog builds its buttons only
        // then; both take R.color.colorPrimary as text color.
        Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn1.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }

    private void init() {
        getViews();
        setListeners();
        // Built on the main thread during onCreate, so the no-argument Handler binds to the main
        // looper and handleMessage can update the views directly.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be an Integer array of at least three entries: index 0 feeds the
                // elapsed label, index 1 the total label and the bar maximum, index 2 the bar
                // position.
                Integer[] progress = (Integer[]) msg.obj;
                Log.e("inhandler", "inaudiohandler");
                textBufferDuration.setText(UtilFunctions.getDuration(progress[0]));
                textDuration.setText(UtilFunctions.getDuration(progress[1]));
                // the maximum follows the playing song, which next, previous or its end change
                progressBar.setMax(progress[1]);
                progressBar.setProgress(progress[2]);


            }
        };

        // The progress thread starts only when the service's player already exists; otherwise the
        // play or next handlers start one later.
        if (mp!=null){
            Thread thread = new Thread(this);
            thread.start();
            }

    }

    /**
     * Called on the main thread by monitorHandler every 200 ms. It writes the elapsed time as "MM
     * : SS " and the total time through UtilFunctions.getDuration; with no player it does nothing.
     */
    private void mediaPlayerMonitor() {
        try {
            if (mp == null || mp == null) {

            } else {
                int time = mp.getDuration();
                int currentPosition = mp.getCurrentPosition();
                // Worked example: a position of 125400 ms gives i = 125 whole seconds, seconds =
                // 125 % 60 = 5 and minutes = 2.09 % 60 = 2, shown as "02 : 05 ". Minutes wrap
                // after 60, so hours are not shown.
                int i = (int) ((float) currentPosition / 1000.0f);
                int seconds = i % 60;
                int minutes = (int) (((float) currentPosition / 60000.0f) % 60.0f);
                textBufferDuration.setText(String.format("%02d : %02d ", minutes, seconds));

                textDuration.setText(UtilFunctions.getDuration(mp.getDuration()));
            }
        } catch (IllegalFormatConversionException icex) {
        }
    }

    /**
     * Rebuilds the queue from what was last saved under the "type", "id", "playlist" and
     * "position" keys, then refreshes the title and buttons. Type codes: 0 all songs, 1 album, 2
     * artist, 3 genre, 4 folder, 5 saved playlist, anything else all songs from index 0.
     */
    public void getPreferenceData() {
        try {

            if (Utils.getTypeData(getApplicationContext(), "type") == 0) {
                // Each branch clears the current list and then swaps in a new list object, so code
                // holding the old reference sees it emptied.
                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this);
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");
            } else if (Utils.getTypeData(getApplicationContext(), "type") == 1) {
                PlayerConstants.SONGS_LIST.clear();

                PlayerConstants.SONGS_LIST = UtilFunctions.getAlbumSong(this, Utils.getID(getApplicationContext(), "id"));
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");
            } else if (Utils.getTypeData(getApplicationContext(), "type") == 2) {

                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getArtistSong(this, Utils.getID(getApplicationContext(), "id"));
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");
            } else if (Utils.getTypeData(getApplicationContext(), "type") == 3) {
                PlayerConstants.SONGS_LIST.clear();

                // The genre id is stored as a string and parsed to a long; a non-numeric id throws
                // NumberFormatException, which the RuntimeException catch swallows, leaving the
                // list empty.
                PlayerConstants.SONGS_LIST = UtilFunctions.getGenreSong(this, Long.parseLong(Utils.getID(getApplicationContext(), "id")));
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");

            } else if (Utils.getTypeData(getApplicationContext(), "type") == 4) {

                PlayerConstants.SONGS_LIST.clear();
                PlayerConstants.SONGS_LIST = UtilFunctions.getFolderSong(this, Utils.getID(getApplicationContext(), "id"));
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");


            } else if (Utils.getTypeData(getApplicationContext(), "type") == 5) {
                // For type 5 the playlist name selects rows in the local database through
                // DBAdapter, which must be opened before the query and is closed with its cursor
                // at the end of this branch.
                PlayerConstants.SONGS_LIST.clear();
                DBAdapter dbAdapter = new DBAdapter(this);
                dbAdapter.open();
                Cursor cursor = dbAdapter.getPlaylistSong
                        (Utils.getplaylist(getApplicationContext(), "playlist"));
                if (cursor.getCount() > 0) {
                    // The list was cleared just above, so this size check passes and the playlist
                    // is loaded from the database.
                    if (PlayerConstants.SONGS_LIST.size() <= 0) {

                        PlayerConstants.SONGS_LIST = UtilFunctions.getPlylist_from_database(AudioPlayerActivity.this,
                                Utils.getplaylist(getApplicationContext(), "playlist"));
                    }
                } else {
                    // When the playlist has no rows and its name equals the one saved under
                    // "DELETE_PLAYNAME", the queue comes back from the JSON in Utils.getSongData,
                    // decoded with mediaItemListType; otherwise the list stays empty.
                    if (Utils.getplaylist(context, "playlist").equalsIgnoreCase(
                            Utils.getDeletePlaylist(context, "DELETE_PLAYNAME"))) {

                        PlayerConstants.SONGS_LIST = gson.fromJson
                                (Utils.getSongData(context), mediaItemListType);
                    }
                }
                PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");
                cursor.close();
                dbAdapter.close();
            } else {
                PlayerConstants.SONGS_LIST.clear();

                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(this);

                // An unknown type code restarts from the first song of the full library rather
                // than the saved position.
                PlayerConstants.SONG_NUMBER = 0;
            }
            // Both refreshes run only when no RuntimeException was thrown above; any such failure
            // leaves the title and buttons as they were.
            updateUI();
            changeButton();
        } catch (RuntimeException r) {

        }
    }

    private void setListeners() {
        // The back arrow and the title area (back_layout below) do the same thing: count a click,
        // return result code 15 and finish with the push-down animation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                Intent playIntent = getIntent();
                setResult(15);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });
        btnshuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                // setShuffle on the service flips its shuffle state; the visualizer's own buttons
                // are refreshed to match, and this pair is swapped so the filled icon shows.
                setShuffle();
                Visualizer_fragment.changeButton();
                btn_shuffle_fill.setVisibility(View.VISIBLE);
                btnshuffle.setVisibility(View.GONE);
            }
        });
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                Intent playIntent = getIntent();
                setResult(15);
                finish();
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
            }
        });
        btn_shuffle_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                // Same toggle as the outline button; here the outline icon comes back.
                setShuffle();
                Visualizer_fragment.changeButton();
                btn_shuffle_fill.setVisibility(View.GONE);
                btnshuffle.setVisibility(View.VISIBLE);
            }
        });
        btn_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                // setRepeat flips repeat on the service, then the repeat pair is swapped to show
                // the filled icon; the filled button's handler below swaps it back.
                setRepeat();
                Visualizer_fragment.changeButton();
                btn_repeat_fill.setVisibility(View.VISIBLE);
                btn_repeat.setVisibility(View.GONE);
            }
        });
        btn_repeat_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));

                setRepeat();


                Visualizer_fragment.changeButton();
                btn_repeat_fill.setVisibility(View.GONE);
                btn_repeat.setVisibility(View.VISIBLE);
            }
        });
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                try {

                    // Previous is ignored while PlayerConstants.isIntent is set.
                    if (!PlayerConstants.isIntent) {
                        if (shuffle) {
                            // Shuffle worked example: with SONG_NUMBER 3 and ten songs, random
                            // indexes 0 to 9 are drawn until one differs from 3, say 7, which
                            // becomes SONG_NUMBER before Controls.previousControl runs.
                            int newSong = PlayerConstants.SONG_NUMBER;
                            // a list with a single song has no other song to pick
                            while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                newSong = rand.nextInt(PlayerConstants.SONGS_LIST.size());
                            }
                            PlayerConstants.SONG_NUMBER = newSong;
                            Controls.previousControl(getApplicationContext());
                        } else {
                            Controls.previousControl(getApplicationContext());
                        }
                        // Saves the position, the source type and the source's id under "id", as
                        // flexibleactivity does, the keys that getPreferenceData reads.
                        Utils.savePosition(getApplicationContext(), "position", PlayerConstants.SONG_NUMBER);
                        Utils.saveType(getApplicationContext(), "type", flexibleactivity.type);
                        Utils.saveID(getApplicationContext(), "id",
                                flexibleactivity.type == 3 ? flexibleactivity.id : flexibleactivity.albumname);
                        // After the track change the bar restarts at 0, takes the new track's
                        // duration as maximum, and a fresh progress thread polls it; any exception
                        // in this block is swallowed.
                        progressBar.setProgress(0);
                        textDuration.setText(UtilFunctions.getDuration(mp.getDuration()));
                        progressBar.setMax(mp.getDuration());
                        new Thread(AudioPlayerActivity.this).start();
                    }
                } catch (Exception ex) {

                }
            }

        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));

                // mpv is null until the round view has been shown.
                if (RoundView_Fragment.mpv != null && RoundView_Fragment.mpv.isRotating) {
                    RoundView_Fragment.mpv.stop();
                }
                // action_pause is the string resource R.string.pause, and the branches compare it
                // with the play and pause resources to decide whether playback starts or pauses.
                String action_pause = getApplicationContext().getResources().getString(R.string.pause);

                if (action_pause.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
                    SONG_PAUSED = false;

                    Log.e("try","false");
                    try {
                        if (currentVersionSupportLockScreenControls) {

                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        }
                    } catch (Exception r) {
                    }
                    mp.start();

                } else if (action_pause.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
                    // The pause path records SONG_PAUSED, tells the lock-screen remote control
                    // client it is paused when the platform supports it, and pauses the player
                    // when one exists.
                    SONG_PAUSED = true;

                    Log.e("try","true");
                    try {
                        if (currentVersionSupportLockScreenControls) {

                            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        }
                    } catch (Exception r) {

                    }
                    if (mp!=null){
                        mp.pause();
                    }
                }

                // The notification is rebuilt and the buttons refreshed after either branch, so
                // both show the new playback state.
                customNotification.GenerateCustomNotification();
                changeButton();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));

                try {

                    // mpv is null until the round view has been shown; the NullPointerException
                    // catch covers that, and otherwise a stopped disc starts rotating.
                    if (!RoundView_Fragment.mpv.isRotating) {
                        RoundView_Fragment.mpv.start();
                    }
                } catch (NullPointerException e) {
                }
                String action_play = getApplicationContext().getResources().getString(R.string.play);
                // Service state is read once per click; it decides between starting SongService
                // with the queue and resuming the existing player.
                boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), AudioPlayerActivity.this);
                Intent intent;
                if (action_play.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.play))) {
                    SONG_PAUSED = false;
                    Log.e("try","false");
                    if (!isServiceRunning) {
                        // The service receives the whole queue as a Serializable under "Array" and
                        // the bar is reset to 0 for the track it will start.
                        intent = new Intent(AudioPlayerActivity.this, SongService.class);
                        Bundle b = new Bundle();
                        b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                        intent.putExtras(b);
                        startService(intent);
                        Log.e("proigressbarvalue1232",String.valueOf(progressBar.getProgress()));
                        progressBar.setProgress(0);
                        // changeButton asks whether the service is running, so it is posted 500 ms
                        // later on the main thread instead of being called right after
                        // startService.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                changeButton();
                            }
                        }, 500);
                    } else {
                        // With the service already up, the existing player resumes, the bar
                        // maximum is reset to the track length and a new progress thread starts.
                        mp.start();
                        progressBar.setMax(mp.getDuration());
                        Log.e("proigressbarvalue1232",String.valueOf(progressBar.getProgress()));
                        Thread thread = new Thread(AudioPlayerActivity.this);
                        thread.start();
                        changeButton();
                    }
                    // The lock-screen client is set to playing only on platform versions the
                    // service marks as supporting those controls.
                    if (SongService.currentVersionSupportLockScreenControls) {
                        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                    }
                } else if (action_play.equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.pause))) {
                    SONG_PAUSED = true;
                    Log.e("try","true");

                    if (!isServiceRunning) {
                        intent = new Intent(AudioPlayerActivity.this, SongService.class);
                        Bundle b = new Bundle();
                        b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                        intent.putExtras(b);
                        startService(intent);
                    }
                    if (SongService.currentVersionSupportLockScreenControls) {
                        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    }

                    // This branch still calls startService with the queue when the service is down
                    // before pausing the shared player.
                    mp.pause();
                }
                customNotification.GenerateCustomNotification();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: "+"songsize  "+PlayerConstants.SONGS_LIST.size()+"    "+Constant.SEARCH_LIST.size());
                // Next is ignored while PlayerConstants.isIntent is set.
                if (!PlayerConstants.isIntent) {
                    try {
                        // A non-empty search result list becomes PLAY_LIST, so search results take
                        // part in next-track selection; a failure reading it is ignored.
                        if (Constant.SEARCH_LIST.size() != 0) {
                            Log.d("TAG", "getViews: size  " + AllSong_Fragment.search.size());
                            PlayerConstants.PLAY_LIST = Constant.SEARCH_LIST;
                        }
                    } catch (Exception e) {

                    }
                
                    
                    if (next_count == 1) {
                    }
                    next_count = next_count + 1;
                    counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));


                    try {
                        v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                        if (shuffle) {
                            Log.e("shuffleSong", String.valueOf(shuffle));
                            // Shuffle picks a random index other than the current one, as in the
                            // previous handler, before Controls.nextControl moves playback.
                            int newSong = PlayerConstants.SONG_NUMBER;
                            // a list with a single song has no other song to pick
                            while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                newSong = rand.nextInt(PlayerConstants.SONGS_LIST.size());
                            }
                            PlayerConstants.SONG_NUMBER = newSong;
                            Controls.nextControl(getApplicationContext());
                        } else {
                            Controls.nextControl(getApplicationContext());
                        }
                        // Unlike the previous handler, next saves only the position and the source
                        // type, not the source id.
                        Utils.savePosition(getApplicationContext(), "position", PlayerConstants.SONG_NUMBER);
                        Utils.saveType(getApplicationContext(), "type", flexibleactivity.type);
                        // The bar is reset for the new track and a fresh progress thread polls it;
                        // a null player or an index beyond the list end is caught and ignored.
                        progressBar.setProgress(0);
                        textDuration.setText(UtilFunctions.getDuration(mp.getDuration()));
                        progressBar.setMax(mp.getDuration());
                        new Thread(AudioPlayerActivity.this).start();
                    } catch (NullPointerException ex) {

                    }catch (IndexOutOfBoundsException i){
                    }
                }
            }
        });
        image_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));

                Log.e("menuclick", "menuclick");
                // The popup is themed with R.style.PopupMenu and every action works on SONGS_LIST
                // entry SONG_NUMBER, so it needs a non-empty list and a valid index.
                Context contextThemeWrapper = new ContextThemeWrapper(AudioPlayerActivity.this, R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(contextThemeWrapper, v);

                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname", item + "    " + item.getTitle());
                        switch (item.getItemId()) {
                            case R.id.AddtoPlaylist:
                                MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                // Adds the current song to a playlist; the clicked view is passed
                                // along as the anchor for whatever the helper shows.
                                Functions.addtoplaylist(AudioPlayerActivity.this, song, v);
                                return true;
                            case R.id.Setasringtone:
                                song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.SetAsRingtone(context, song);
                                return true;
                            case R.id.SongDetail:
                                song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                                Functions.showDialogOptions(context, song);
                                return true;
                            case R.id.Share:
                                Functions.share(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
                                return true;
                            case R.id.DeleteSongFile:
                                // Deletes the current song's file through Functions.deleteSong
                                // with mode 2, then hands a new Functions a callback whose Refresh
                                // moves playback to the next song through Controls.nextControl.
                                Functions.deleteSong(context, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath(), 2);
                                Functions.Callback callback = new Functions.Callback() {
                                    @Override
                                    public void Refresh() {
                                        Controls.nextControl(context);
                                    }
                                };
                                new Functions(callback);
                                return true;


                            default:
                                return false;
                        }

                    }
                });
            }
        });
        equalizer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));
                // Shows the equalizer frame, hides the other frame and puts a new
                // Equalizer_Fragment in R.id.equalizer_frame on every click.
                otherFrame.setVisibility(View.GONE);
                equalizerFrame.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                fragment = new Equalizer_Fragment();
                if (null != fragment) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.equalizer_frame, fragment).commit();
                }

            }
        });

        // The visualizer and round-view buttons share R.id.other_frame; each click builds a new
        // fragment and replaces whichever one was there.
        visualizer_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Count_value = 1;
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));

                otherFrame.setVisibility(View.VISIBLE);
                equalizerFrame.setVisibility(View.GONE);
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                fragment_other = new Visualizer_fragment();
                if (null != fragment_other) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.other_frame, fragment_other).commit();
                }


            }
        });

        circle_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Count_value = 1;
                counterdisplay(Utils.getdeveloperPayload(getApplicationContext(), "purchase_item"));

                otherFrame.setVisibility(View.VISIBLE);

                equalizerFrame.setVisibility(View.GONE);
                view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.image_click));
                fragment_other = new RoundView_Fragment();
                if (null != fragment_other) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.other_frame, fragment_other).commit();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // Moves the music volume here rather than in the default handling, which runs only
            // after this method, so the equalizer's volume slider shows the new volume.
            Equalizer_Fragment.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            Equalizer_Fragment.vol.setProgress(Equalizer_Fragment.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // Returning true marks the key as handled, so the window does not move the volume a
            // second step after the adjustment above.
            return true;
        }
        // Any other key keeps the default handling, including back, which reaches onBackPressed.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static entry point that refreshes both the song text and the buttons, for callers that hold
     * no instance of this screen.
     */
    public static void changeUI() {
        updateUI();
        changeButton();
    }

    private void getViews() {
        // The connectivity result lands in the static conn field, read once per screen creation.
        detectorconn = new ConnectionDetector(getApplicationContext());
        conn = detectorconn.isConnectingToInternet();
        btnPre = (ImageButton) findViewById(R.id.btnBack);
        btnPause = (ImageButton) findViewById(R.id.btnPause);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        textNowPlaying = (TextView) findViewById(R.id.textNowPlaying);
        linearLayoutPlayer = (LinearLayout) findViewById(R.id.linearLayoutPlayer);
        textAlbumArtist = (TextView) findViewById(R.id.textAlbumArtist);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);
        btnshuffle = (ImageButton) findViewById(R.id.btnShuffle);
        btn_repeat = (ImageButton) findViewById(R.id.btnRepeat);
        back_layout = (LinearLayout) findViewById(R.id.text_layout);
        back = (ImageView) findViewById(R.id.btn_back);
        image_menu = (ImageView) findViewById(R.id.imgmenu);
        // Marking the two text views selected lets long titles and artist lines scroll when their
        // layouts use marquee ellipsizing.
        progressBar.setProgress(0);
        textNowPlaying.setSelected(true);
        textAlbumArtist.setSelected(true);
        equalizer_view = (ImageButton) findViewById(R.id.equalizer_icon);
        visualizer_view = (ImageButton) findViewById(R.id.visualizer_icon);
        circle_view = (ImageButton) findViewById(R.id.circle_icon);
        equalizer_layout = (LinearLayout) findViewById(R.id.equalizer_view);
        Play_layout = (LinearLayout) findViewById(R.id.play_layout);
        Upper_layout = (RelativeLayout) findViewById(R.id.upperLayout);
        btn_shuffle_fill = (ImageButton) findViewById(R.id.btnShuffle_fill);
        btn_repeat_fill = (ImageButton) findViewById(R.id.btnRepeat_fill);
        equalizerFrame = (FrameLayout) findViewById(R.id.equalizer_frame);
        otherFrame = (FrameLayout) findViewById(R.id.other_frame);

        // When the service is already playing, the bar maximum and total label come from the live
        // player before any progress message arrives.
        isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), this);
        if (isServiceRunning) {
            progressBar.setMax(mp.getDuration());
            textDuration.setText(UtilFunctions.getDuration(mp.getDuration()));
        }


        // The listener must be set before playback updates arrive so user drags reach
        // onProgressChanged.
        progressBar.setOnSeekBarChangeListener(this);
        myScheduledExecutorService = Executors.newScheduledThreadPool(1);

        customNotification = new CustomNotification(getApplicationContext());

        // The screen opens with the equalizer shown and the visualizer frame hidden, replacing
        // whatever fragment R.id.equalizer_frame held.
        equalizerFrame.setVisibility(View.VISIBLE);
        otherFrame.setVisibility(View.GONE);
        fragment = new Equalizer_Fragment();
        if (null != fragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.equalizer_frame, fragment).commit();
        }
        // value 0 restores the queue from preferences unless isIntent is set, in which case the
        // existing queue is kept; a non-zero value rebuilds it from the caller's list and starts
        // at the saved position with SONG_PAUSED cleared.
        if (value == 0) {
           if (!isIntent) {

            getPreferenceData();
        }
        }
        else {
            PlayerConstants.SONGS_LIST.clear();

            if (type == 1) {
                // For type 1 the queue is a new ArrayList holding the entries of
                // AllSong_Fragment.mediaItems, so later edits to the queue do not resize that
                // list.
                PlayerConstants.SONGS_LIST = new ArrayList<MediaItem>(AllSong_Fragment.mediaItems);
            } else {
                flexibleactivity.getIntentData();
                PlayerConstants.SONGS_LIST = flexibleactivity.getAllSongs;
            }

            SONG_PAUSED = false;

            PlayerConstants.SONG_NUMBER = Utils.getPosition(getApplicationContext(), "position");

            updateUI();
            changeButton();
        }
        Intent intent = getIntent();
        // Runs after either queue branch: the intent must carry a "array" list, and when that list
        // is non-empty it becomes the queue, overriding what was just built.
        Constant.SEARCH_LIST = (ArrayList<MediaItem>) intent.getExtras().getSerializable("array");
        if (Constant.SEARCH_LIST.size() != 0) {

            PlayerConstants.SONGS_LIST = Constant.SEARCH_LIST;
        }
        Log.e("allsongarrylist", String.valueOf(Constant.SEARCH_LIST.size())+"    "+Constant.SEARCH_LIST);
        // The task runs on the scheduler thread, first after 200 ms and then 200 ms after each run
        // ends; it only posts a message, so mediaPlayerMonitor touches the views on the main
        // thread.
        myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                //This block will be called from a different THREAD
                monitorHandler.sendMessage(monitorHandler.obtainMessage());
            }
        }, 200, 200, TimeUnit.MILLISECONDS);

        // An empty stored image path means a drawable resource id from preferences is used as the
        // player background; otherwise the image at that content URI is decoded into a bitmap and
        // set as background.
        if (preferences.getBackGroundImagePath(getApplicationContext(), "FILEIMAGE").equalsIgnoreCase("")) {
            linearLayoutPlayer.setBackgroundResource(preferences.getDrawableInt(getApplicationContext(), "DRAWABLEIMAGE"));
        } else {
            try {
                InputStream imageStream = getContentResolver().openInputStream(
                        Uri.parse(preferences.getBackGroundImagePath(getApplicationContext(), "FILEIMAGE")));
                Bitmap bmImg = BitmapFactory.decodeStream(imageStream);
                // The stream is closed once decoding finishes; an IOException from opening or
                // closing only prints its stack trace and leaves the old background.
                imageStream.close();

                BitmapDrawable background = new BitmapDrawable(bmImg);
                linearLayoutPlayer.setBackgroundDrawable(background);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created with the activity on the main thread, so each message the scheduler posts runs
     * mediaPlayerMonitor there.
     */
    Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            mediaPlayerMonitor();
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext());
        // On return to the screen the buttons and the bar are brought up to the player's current
        // state when a player exists.
        if (mp != null) {
            changeButton();
            progressBar.setProgress(mp.getCurrentPosition());
            progressBar.setMax(mp.getDuration());
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow stops the 200 ms monitor; the run() threads stop on their own because their
        // loop checks isDestroyed.
        myScheduledExecutorService.shutdownNow();
        super.onDestroy();
    }

    /**
     * Static so other screens can resync this one; any NullPointerException, such as views not yet
     * bound or a missing player, is swallowed and leaves the buttons as they were.
     */
    public static void changeButton() {
        try {
            Log.d("TAG", "changeButton: "+SONG_PAUSED);
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), activity);
            // With the service running, the player decides: the pause button shows while mp is
            // playing, the play button otherwise. Repeat and shuffle pairs follow SONG_REPEAT and
            // SHUFFLE, and the visualizer's buttons are refreshed too.
            if (isServiceRunning) {
                if (mp.isPlaying()) {
                    btnPause.setVisibility(View.VISIBLE);
                    btnPlay.setVisibility(View.GONE);
                } else {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    btn_repeat.setVisibility(View.GONE);
                    btn_repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    btn_repeat.setVisibility(View.VISIBLE);
                    btn_repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    btnshuffle.setVisibility(View.GONE);
                    btn_shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    btnshuffle.setVisibility(View.VISIBLE);
                    btn_shuffle_fill.setVisibility(View.GONE);
                }
                Visualizer_fragment.changeButton();
            } else {
                // Without the service the player is not asked; SONG_PAUSED alone picks which of
                // the play and pause buttons shows, and repeat and shuffle follow the same flags
                // as above.
                if (SONG_PAUSED) {
                    btnPause.setVisibility(View.VISIBLE);
                    btnPlay.setVisibility(View.GONE);
                } else {
                    btnPause.setVisibility(View.GONE);
                    btnPlay.setVisibility(View.VISIBLE);
                }
                if (PlayerConstants.SONG_REPEAT) {
                    btn_repeat.setVisibility(View.GONE);
                    btn_repeat_fill.setVisibility(View.VISIBLE);
                } else {
                    btn_repeat.setVisibility(View.VISIBLE);
                    btn_repeat_fill.setVisibility(View.GONE);
                }
                if (PlayerConstants.SHUFFLE) {
                    btnshuffle.setVisibility(View.GONE);
                    btn_shuffle_fill.setVisibility(View.VISIBLE);
                } else {
                    btnshuffle.setVisibility(View.VISIBLE);
                    btn_shuffle_fill.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Shows the title and "artist - album" of SONGS_LIST entry SONG_NUMBER; an empty list or
     * out-of-range index only prints a stack trace and leaves the old text.
     */
    public static void updateUI() {

        try {
            Log.d("TAG", "updateUItabactivity: "+SONG_NUMBER);
            Log.d("TAG", "updateUItabactivity: "+SONG_NUMBER);
            String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
            String artist = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getArtist();
            String albumName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbum();
            String composer = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getComposer();
            Log.e("songnamePlaying", songName);
            textNowPlaying.setText(songName);
            textAlbumArtist.setText(artist + " - " + albumName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {

            if (mp !=null) {
                // Only drags from the user seek; setProgress calls from the progress thread and
                // handlers report fromUser false, so they never feed back into a seek.
                if (fromUser) {
                    int time = mp.getDuration();
                    int currentPosition = mp.getCurrentPosition();
                    int i = (int) ((float) currentPosition / 1000.0f);
                    int seconds = i % 60;
                    int minutes = (int) (((float) currentPosition / 60000.0f) % 60.0f);
                    // The bar position is used directly as the seek target, so the bar maximum
                    // must be the track duration set elsewhere; the elapsed label shows the
                    // position read before the seek.
                    mp.seekTo(progress);
                    textBufferDuration.setText(UtilFunctions.getDuration(currentPosition));
                }
            } else if (mp == null) {
            }
        } catch (Exception ex) {
            Log.e("seek bar", "" + ex);
        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Progress thread that polls once a second until the position reaches the total or the screen
     * is destroyed. total is read once, so the loop runs against the duration of the track that
     * was playing when the thread started. An interrupt or any exception from the player ends the
     * thread silently.
     */
    @Override
    public void run() {
        Log.e("isservicerunning", String.valueOf(isServiceRunning));
        if (mp != null) {
            int currentPosition =  mp.getCurrentPosition();
            int total = mp.getDuration();
            // The loop ends once the position reaches total, the player is gone or the activity is
            // destroyed, which bounds each thread's life after a screen closes.
            while (mp != null && currentPosition < total && !isDestroyed()) {
                try {
                    Thread.sleep(1000);
                    currentPosition = mp.getCurrentPosition();

                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {


                    return;
                }
                // The bar is updated from this background thread with the position just read,
                // roughly once a second.
                progressBar.setProgress(currentPosition);
            }
        }
    }

    /**
     * GlobalClass.clickCounter is a click counter shared across the app. Every 15th call (15, 30,
     * 45 ...) loads an interstitial for the given ad unit id and shows it once loading completes.
     * All other calls only increment the counter.
     */
    public void counterdisplay(String id) {
        // Worked example: a counter at 14 becomes 15, and 15 % 15 is 0, so an ad loads; at 16
        // through 29 nothing happens until 30.
        GlobalClass.clickCounter++;
        Log.e("counter value", GlobalClass.clickCounter + "");
        if (GlobalClass.clickCounter % 15 == 0) {
            interstitialAds = new InterstitialAd(this);
            interstitialAds.setAdUnitId(id);
            Log.e("device id", AdRequest.DEVICE_ID_EMULATOR + "");

            // The request is built with default options and starts loading; the listener set just
            // below shows the ad in onAdLoaded.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest);
            interstitialAds.setAdListener(new ToastAdListener(this) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // onAdLoaded checks isLoaded again before show, so a failed load only reaches
                    // onAdFailedToLoad and nothing is shown.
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
}
