// Stands in for Android's media provider (the "media" authority behind MediaStore.Audio), which
// Robolectric lacks. The start and the tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and put in the audio rows the
// phone's media scanner would, with insert() on .../audio/media; it holds no rows of its own.
// Albums, artists, genres and genre members are SQL views over those rows; playlists are empty.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

    private static final int MEDIA = 0, MEDIA_ID = 1, ALBUMS = 2, ARTISTS = 3, GENRES = 4,
            MEMBERS = 5, PLAYLISTS = 6;
    // Table or view behind each kind of URI, and the column that the id in the URI
    // (.../media/<id>, .../genres/<id>/members) selects.
    private static final String[] TABLES =
            { "audio", "audio", "albums", "artists", "genres", "members", "playlists" };
    private static final String[] ID_COLUMNS = { null, "_id", null, null, null, "genre_id", null };
    // An inserted row that names one of these without its id gets the id of the rows with the
    // same name, or a new one.
    private static final String[][] DERIVED_IDS =
            { { "album", "album_id" }, { "artist", "artist_id" }, { "genre", "genre_id" } };

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Any volume ("external", "internal", ...) names the same rows.
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/genres", GENRES);
        MATCHER.addURI("media", "*/audio/genres/#/members", MEMBERS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A database in memory: it starts empty with every provider instance.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _size INTEGER, _display_name TEXT, title TEXT, mime_type TEXT,"
                        + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                        + " composer TEXT, duration INTEGER, genre TEXT, genre_id INTEGER,"
                        + " is_music INTEGER, is_ringtone INTEGER, is_notification INTEGER,"
                        + " is_alarm INTEGER)");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                        + " NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                        + " COUNT(*) AS number_of_tracks, COUNT(DISTINCT album_id) AS number_of_albums"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, MIN(genre) AS name FROM audio"
                        + " WHERE genre_id IS NOT NULL GROUP BY genre_id");
                db.execSQL("CREATE VIEW members AS SELECT *, _id AS audio_id FROM audio"
                        + " WHERE genre_id IS NOT NULL");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = MATCHER.match(uri);
        return db.query(TABLES[match], projection, where(match, selection),
                args(uri, match, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        for (String[] derived : DERIVED_IDS) {
            String name = row.getAsString(derived[0]);
            if (name != null && !row.containsKey(derived[1])) {
                row.put(derived[1], idFor(derived[0], derived[1], name));
            }
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        return db.update(TABLES[match], values, where(match, selection),
                args(uri, match, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        return db.delete(TABLES[match], where(match, selection), args(uri, match, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    // The id that rows with this name already have, else one more than the largest id so far.
    private long idFor(String nameColumn, String idColumn, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + idColumn + " FROM audio"
                + " WHERE " + nameColumn + " = ? AND " + idColumn + " IS NOT NULL LIMIT 1),"
                + " (SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio))", new String[] { name });
    }

    // A URI that names an id selects that id as well as the caller's selection.
    private static String where(int match, String selection) {
        if (ID_COLUMNS[match] == null) {
            return selection;
        }
        return ID_COLUMNS[match] + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, int match, String[] selectionArgs) {
        if (ID_COLUMNS[match] == null) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // The id is the fourth path segment: external/audio/media/<id>, external/audio/genres/<id>.
        args[0] = uri.getPathSegments().get(3);
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }
}
