/*
 * Declares a single no-argument refresh callback for implementers to act on.
 */
package my.photo.music.player.downloader;

public interface interface_refresh {
    void refresh();
}
