package my.photo.music.player.downloader.Object;

/**
 * A menu row: its text and icon resource.
 */
public class OptionMenu {
    public String title;
    public int resource;
}
