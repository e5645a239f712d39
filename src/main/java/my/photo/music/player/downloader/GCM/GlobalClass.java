/*
 * Application subclass holding one app-wide static counter, clickCounter, starting at 0.
 */
package my.photo.music.player.downloader.GCM;

import android.app.Application;

public class GlobalClass extends Application {
    public static int clickCounter = 0;
}
