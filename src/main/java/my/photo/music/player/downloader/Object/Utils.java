/*
 * Stores ints and strings in the app's private Constant.SHARED_PREFS file under the key the caller
 * passes. The named wrappers all delegate to saveInt or saveString. The int readers return 0 and
 * the string readers return "" when a key was never saved. Each save uses commit, so it writes to
 * disk before returning and blocks the calling thread until then.
 */
package my.photo.music.player.downloader.Object;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers. Values live in the Constant.SHARED_PREFS file under the key the
 * caller passes; saveISFirst writes MyApplication's file instead. preferences uses the same
 * helpers.
 */
public class Utils {

    /**
     * getSharedPreferences returns the same cached instance for the same file name, so every
     * helper here reads and writes one shared set of values.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    static void saveInt(Context context, String key, int value) {
        // commit rather than apply, so the value is on disk when the method returns; its boolean
        // result is discarded.
        prefs(context).edit().putInt(key, value).commit();
    }

    static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void savePosition(Context context, String key, int position) {
        saveInt(context, key, position);
    }

    /**
     * getTypeData and getGetData read the same plain ints, so any of the three returns the same
     * value when given the same key.
     */
    public static int getPosition(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveType(Context context, String key, int type) {
        saveInt(context, key, type);
    }

    public static int getTypeData(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveID(Context context, String key, String id) {
        saveString(context, key, id);
    }

    /**
     * A key never saved reads as "", the same as an id saved as "", so the two cases cannot be
     * told apart.
     */
    public static String getID(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveplaylist(Context context, String key, String playlist) {
        saveString(context, key, playlist);
    }

    public static String getplaylist(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveDeletePlaylist(Context context, String key, String playlist) {
        saveString(context, key, playlist);
    }

    public static String getDeletePlaylist(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * The JSON song list of a deleted playlist that was playing.
     */
    public static void setSongData(Context context, String json) {
        // The key is fixed, so only one such list is kept and each call replaces the previous one.
        saveString(context, Constant.ALL_SONG, json);
    }

    public static String getSongData(Context context) {
        return prefs(context).getString(Constant.ALL_SONG, "");
    }

    public static String getdeveloperPayload(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Writes to "myGamePreferences", the file MyApplication.getIsFirst reads.
     */
    public static void saveISFirst(Context context, String key, int value) {
        // This is a separate file from the one prefs returns, so getPosition and the other readers
        // here never see this value; it must be read back from "myGamePreferences".
        context.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public static void saveGetData(Context context, String key, int count) {
        saveInt(context, key, count);
    }

    public static int getGetData(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveAutoID(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveTitle(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveDescription(Context context, String key, String value) {
        saveString(context, key, value);
    }

    public static void saveIcon(Context context, String key, String value) {
        saveString(context, key, value);
    }
}
