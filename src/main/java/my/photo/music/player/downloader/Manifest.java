/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant string.
 */
package my.photo.music.player.downloader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "my.photo.music.player.downloader.permission.C2D_MESSAGE";
    }
}
