/*
 * Gson fills these public fields by name from the server's JSON: a status code and a list of
 * sponsored app entries.
 */
package my.photo.music.player.downloader.Object;

import java.util.List;

/**
 * The sponsored-apps server response, read with Gson.
 */
public class Reporting {
    public int status_code;
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String description;
        public String icon;
        public String auto_id;
    }
}
