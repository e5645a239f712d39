package my.photo.music.player.downloader.Object;

import java.io.Serializable;

/**
 * One row of any list: a song, or an album, artist, genre, folder or playlist entry. Plain fields,
 * so it goes through Gson and through a Bundle as Serializable. composer carries the MediaStore
 * _ID of a song, and albumId holds a genre id for genre rows.
 */
public class MediaItem implements Serializable {

    private String title;
    private String artist;
    private String album;
    private String path;
    private long albumId;
    private String composer;
    private long duration;
    private String size;
    private String numofSong;
    private String albumArt;
    private int selected;
    private boolean itemToggled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNumofSong() {
        return numofSong;
    }

    public void setNumofSong(String numofSong) {
        this.numofSong = numofSong;
    }

    public String getAlbumart() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    /**
     * 1 marks a sponsored entry (its path holds a store package id), 0 a normal row.
     */
    public int isSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setItemToggled(boolean itemToggled) {
        this.itemToggled = itemToggled;
    }
}
