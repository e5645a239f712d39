package my.photo.music.player.downloader.Object;

import android.content.Context;
import android.content.SharedPreferences;

import my.photo.music.player.downloader.R;

/**
 * The player's background skin: a built-in drawable (DRAWABLEIMAGE) or a picked image URI
 * (FILEIMAGE), and the JSON list of picked URIs (PREF_PATHS).
 */
public class preferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void saveDrawableInt(Context context, String key, int drawable) {
        prefs(context).edit().putInt(key, drawable).commit();
    }

    /**
     * Until a skin is chosen this is the first built-in background.
     */
    public static int getDrawableInt(Context context, String key) {
        return prefs(context).getInt(key, R.drawable.background_1);
    }

    public static void saveBackGroundImagePath(Context context, String key, String path) {
        prefs(context).edit().putString(key, path).commit();
    }

    public static String getBackGroundImagePath(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPaths(Context context, String paths) {
        prefs(context).edit().putString(Constant.PREF_PATHS, paths).commit();
    }

    public static String getPaths(Context context) {
        return prefs(context).getString(Constant.PREF_PATHS, "");
    }
}
