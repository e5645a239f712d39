package my.photo.music.player.downloader.Object;

/**
 * A skin tile: a built-in drawable (path "") or a picked image URI (drawable 0).
 */
public class ImageSelect {

    private int drawable;
    private String path = "";
    private boolean selected;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two tiles are the same when they show the same drawable and path; the selection mark is not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageSelect)) {
            return false;
        }
        ImageSelect other = (ImageSelect) o;
        return drawable == other.drawable && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * drawable + path.hashCode();
    }
}
