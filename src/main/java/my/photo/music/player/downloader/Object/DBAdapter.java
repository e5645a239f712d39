package my.photo.music.player.downloader.Object;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own tables: the folder cache that UtilFunctions.Folder_list fills, the playlist names
 * and the playlist songs. Song rows are read back by position, so their columns keep the order of
 * the insert arguments: 0 composer (the media _ID), 1 title, 2 duration, 3 artist, 4 album,
 * 5 folder or playlist name, 6 path, 7 album id, 8 size.
 */
public class DBAdapter {

    private static final String DATABASE_NAME = "musicplayer.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_FOLDER = "folder_song";
    private static final String TABLE_PLAYLIST = "playlist";
    private static final String TABLE_PLAYLIST_SONG = "playlist_song";

    private static final String COMPOSER = "composer";
    private static final String TITLE = "title";
    private static final String DURATION = "duration";
    private static final String ARTIST = "artist";
    private static final String ALBUM = "album";
    private static final String FOLDER = "folder";
    private static final String PLAYLIST = "playlist";
    private static final String PATH = "path";
    private static final String ALBUM_ID = "album_id";
    private static final String SIZE = "size";
    private static final String NAME = "name";

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_FOLDER + " (" + COMPOSER + " TEXT, " + TITLE
                    + " TEXT, " + DURATION + " TEXT, " + ARTIST + " TEXT, " + ALBUM + " TEXT, "
                    + FOLDER + " TEXT, " + PATH + " TEXT, " + ALBUM_ID + " TEXT, " + SIZE + " TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + NAME + " TEXT UNIQUE)");
            db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_SONG + " (" + COMPOSER + " TEXT, " + TITLE
                    + " TEXT, " + DURATION + " TEXT, " + ARTIST + " TEXT, " + ALBUM + " TEXT, "
                    + PLAYLIST + " TEXT, " + PATH + " TEXT, " + ALBUM_ID + " TEXT, " + SIZE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public DBAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    private static ContentValues songValues(String composer, String title, String duration,
            String artist, String album, String nameColumn, String name, String path,
            String albumId, String size) {
        ContentValues values = new ContentValues();
        values.put(COMPOSER, composer);
        values.put(TITLE, title);
        values.put(DURATION, duration);
        values.put(ARTIST, artist);
        values.put(ALBUM, album);
        values.put(nameColumn, name);
        values.put(PATH, path);
        values.put(ALBUM_ID, albumId);
        values.put(SIZE, size);
        return values;
    }

    public long insertFolderSong(String composer, String title, String duration, String artist,
            String album, String folder, String path, String albumId, String size) {
        return db.insert(TABLE_FOLDER, null, songValues(composer, title, duration, artist, album,
                FOLDER, folder, path, albumId, size));
    }

    /**
     * The folder rows of this song file.
     */
    public Cursor getFolderSong(String path) {
        return db.query(TABLE_FOLDER, null, PATH + " = ?", new String[]{path}, null, null, null);
    }

    /**
     * The songs of the folder with this name.
     */
    public Cursor getFolderSongData(String folder) {
        return db.query(TABLE_FOLDER, null, FOLDER + " = ?", new String[]{folder}, null, null,
                null);
    }

    /**
     * Playlist names: column 0 _id, column 1 name.
     */
    public Cursor getPlaylist() {
        return db.query(TABLE_PLAYLIST, new String[]{"_id", NAME}, null, null, null, null, "_id");
    }

    /**
     * Adds a playlist name; a name already there is not added again.
     */
    public long insertPlaylist(String name) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        return db.insertWithOnConflict(TABLE_PLAYLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long insertPlaylistSong(String composer, String title, String duration, String artist,
            String album, String playlist, String path, String albumId, String size) {
        return db.insert(TABLE_PLAYLIST_SONG, null, songValues(composer, title, duration, artist,
                album, PLAYLIST, playlist, path, albumId, size));
    }

    /**
     * The songs of this playlist in the order they were added.
     */
    public Cursor getPlaylistSong(String playlist) {
        return db.query(TABLE_PLAYLIST_SONG, null, PLAYLIST + " = ?", new String[]{playlist}, null,
                null, "rowid");
    }

    /**
     * This song file's row in this playlist, if it was added.
     */
    public Cursor getPlaylistSongDATA(String path, String playlist) {
        return db.query(TABLE_PLAYLIST_SONG, null, PATH + " = ? AND " + PLAYLIST + " = ?",
                new String[]{path, playlist}, null, null, null);
    }

    /**
     * Deletes the playlist: its songs and its name.
     */
    public void deleteAllPlylistSong(String playlist) {
        db.delete(TABLE_PLAYLIST_SONG, PLAYLIST + " = ?", new String[]{playlist});
        db.delete(TABLE_PLAYLIST, NAME + " = ?", new String[]{playlist});
    }
}
