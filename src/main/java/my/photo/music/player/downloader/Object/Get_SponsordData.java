package my.photo.music.player.downloader.Object;

/**
 * One sponsored app: id is its store package name.
 */
public class Get_SponsordData {
    public String id;
    public String title;
    public String description;
    public String icon;
}
