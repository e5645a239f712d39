package my.photo.music.player.downloader.Object;

import android.content.Context;

import my.photo.music.player.downloader.R;

/**
 * The player's background skin: a built-in drawable (DRAWABLEIMAGE) or a picked image URI
 * (FILEIMAGE), and the JSON list of picked URIs (PREF_PATHS).
 */
public class preferences {

    public static void saveDrawableInt(Context context, String key, int drawable) {
        Utils.saveInt(context, key, drawable);
    }

    /**
     * Until a skin is chosen this is the first built-in background.
     */
    public static int getDrawableInt(Context context, String key) {
        return Utils.prefs(context).getInt(key, R.drawable.background_1);
    }

    public static void saveBackGroundImagePath(Context context, String key, String path) {
        Utils.saveString(context, key, path);
    }

    public static String getBackGroundImagePath(Context context, String key) {
        return Utils.prefs(context).getString(key, "");
    }

    public static void setPaths(Context context, String paths) {
        Utils.saveString(context, Constant.PREF_PATHS, paths);
    }

    public static String getPaths(Context context) {
        return Utils.prefs(context).getString(Constant.PREF_PATHS, "");
    }
}
