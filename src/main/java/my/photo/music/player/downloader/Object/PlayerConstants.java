package my.photo.music.player.downloader.Object;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Player state shared by the screens, the service and the receivers.
 */
public class PlayerConstants {
    /**
     * The play queue; SONG_NUMBER indexes it.
     */
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> PLAY_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> ALBUM_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> ARTIST_LIST = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> FOLDER_LIST = new ArrayList<MediaItem>();
    public static int SONG_NUMBER = 0;
    /**
     * The screen the queue came from: 0 all songs, 1 album, ... 5 playlist.
     */
    public static int FRAGMENTTYPE = 0;
    /**
     * True until a song is started.
     */
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_REPEAT = false;
    public static boolean SHUFFLE = false;
    public static boolean isIntent = false;
    public static boolean ISALLSONGFRAGMENT = false;
    /**
     * Name of the playlist created last.
     */
    public static String Play_name = "";
    /**
     * Set by SongService: a message makes it play SONGS_LIST[SONG_NUMBER].
     */
    public static Handler SONG_CHANGE_HANDLER;
    /**
     * Set by AudioPlayerActivity: msg.obj is Integer[]{elapsed ms, total ms, progress}.
     */
    public static Handler PROGRESSBAR_HANDLER;
}
