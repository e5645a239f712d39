package my.photo.music.player.downloader.flexiblelayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Adapter.Album_list_Adapter;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.Utils;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

/**
 * The songs of one album, artist, genre, folder or playlist, with a now-playing bar. The views are
 * static so the receivers can refresh them through the static changeButton and updateUI.
 */
public class flexibleactivity extends AppCompatActivity {
    /**
     * 1 album, 2 artist, 3 genre, 4 folder, 5 playlist: the numbers getPreferenceData restores.
     */
    public static int type;
    /**
     * The songs shown.
     */
    public static ArrayList<MediaItem> getAllSongs = new ArrayList<>();
    static Activity activity;
    /**
     * The extras: the collection's name and, for a genre, its id.
     */
    public static String albumname, id;
    static ImageView btnPlay, btnPause, imageViewAlbumArt;
    static LinearLayout linearLayoutPlayingSong;
    static TextView playingSong, artist;
    /**
     * 1 once a song of this list was tapped: the player then takes this list as its queue.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flexible_layout);
        activity = this;
        getIntentData();

        ((TextView) findViewById(R.id.flexible_album_name)).setText(albumname);
        String albumart = getIntent().getStringExtra("albumart");
        if (albumart != null) {
            Picasso.with(this).load("file://" + albumart).placeholder(R.drawable.default_album_art)
                    .into((ImageView) findViewById(R.id.flexible_album_art));
        }
        playingSong = (TextView) findViewById(R.id.flexible_now_playing);
        artist = (TextView) findViewById(R.id.flexible_artist);
        imageViewAlbumArt = (ImageView) findViewById(R.id.flexible_playing_art);
        btnPlay = (ImageView) findViewById(R.id.flexible_btn_play);
        btnPause = (ImageView) findViewById(R.id.flexible_btn_pause);
        linearLayoutPlayingSong = (LinearLayout) findViewById(R.id.flexible_playing_layout);
        playingSong.setSelected(true);
        artist.setSelected(true);

        ListView listView = (ListView) findViewById(R.id.flexible_listview);
        listView.setAdapter(new Album_list_Adapter(this, R.layout.row_album_list_song, R.id.textAlbumSongName, getAllSongs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                flag = 1;
                // A copy, so clearing the queue elsewhere leaves the shown rows alone.
                PlayerConstants.SONGS_LIST = new ArrayList<>(getAllSongs);
                PlayerConstants.SONG_NUMBER = position;
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.FRAGMENTTYPE = type;
                // Saved so getPreferenceData rebuilds this queue on the next start.
                Utils.saveType(flexibleactivity.this, "type", type);
                if (type == 5) {
                    Utils.saveplaylist(flexibleactivity.this, "playlist", albumname);
                } else {
                    Utils.saveID(flexibleactivity.this, "id", type == 3 ? id : albumname);
                }
                Utils.savePosition(flexibleactivity.this, "position", position);
                Intent i = new Intent(flexibleactivity.this, SongService.class);
                Bundle b = new Bundle();
                b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                i.putExtras(b);
                startService(i);
                new CustomNotification(flexibleactivity.this).GenerateCustomNotification();
                updateUI();
                changeButton();
            }
        });

        linearLayoutPlayingSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "value" 0 lets the player restore the saved queue; 1 hands it this list. Any
                // "type" but 1 (the all-songs list) makes it read this list through getIntentData.
                Intent i = new Intent(flexibleactivity.this, AudioPlayerActivity.class);
                i.putExtra("value", flag);
                i.putExtra("type", 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("array", new ArrayList<MediaItem>());
                i.putExtras(bundle);
                startActivity(i);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilFunctions.isServiceRunning(SongService.class.getName(), flexibleactivity.this)) {
                    Controls.playControl(flexibleactivity.this);
                } else {
                    PlayerConstants.SONG_PAUSED = false;
                    Intent intent = new Intent(flexibleactivity.this, SongService.class);
                    Bundle b = new Bundle();
                    b.putSerializable("Array", PlayerConstants.SONGS_LIST);
                    intent.putExtras(b);
                    startService(intent);
                    new CustomNotification(flexibleactivity.this).GenerateCustomNotification();
                    TabFragment.changeButton();
                }
                changeButton();
            }
        });
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controls.pauseControl(flexibleactivity.this);
                changeButton();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
        changeButton();
    }

    /**
     * Reads the extras of the screen shown last and loads its songs into getAllSongs.
     */
    public static void getIntentData() {
        Intent intent = activity.getIntent();
        type = intent.getIntExtra("type", 0);
        albumname = intent.getStringExtra("albumname");
        id = intent.getStringExtra("id");
        if (type == 1) {
            getAllSongs = UtilFunctions.getAlbumSong(activity, albumname);
        } else if (type == 2) {
            getAllSongs = UtilFunctions.getArtistSong(activity, albumname);
        } else if (type == 3) {
            getAllSongs = UtilFunctions.getGenreSong(activity, Long.parseLong(id));
        } else if (type == 4) {
            getAllSongs = UtilFunctions.getFolderSong(activity, albumname);
        } else if (type == 5) {
            getAllSongs = UtilFunctions.getPlylist_from_database(activity, albumname);
        }
    }

    /**
     * Shows the current song in the bar. Before this screen exists, or with no current song, the
     * exception is only logged.
     */
    public static void updateUI() {
        try {
            MediaItem data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            playingSong.setText(data.getTitle());
            artist.setText(data.getArtist());
            Bitmap bitmap = UtilFunctions.getAlbumart(activity, data.getAlbumId());
            if (bitmap != null) {
                imageViewAlbumArt.setImageBitmap(bitmap);
            } else {
                imageViewAlbumArt.setImageResource(R.drawable.default_album_art);
            }
            linearLayoutPlayingSong.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("flexibleupdateui", String.valueOf(e));
        }
    }

    /**
     * The same mapping as TabFragment.changeButton: with the service running a paused song shows
     * play, otherwise the reverse.
     */
    public static void changeButton() {
        try {
            boolean running = UtilFunctions.isServiceRunning(SongService.class.getName(), activity);
            if (running == PlayerConstants.SONG_PAUSED) {
                btnPause.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
            } else {
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }
}
