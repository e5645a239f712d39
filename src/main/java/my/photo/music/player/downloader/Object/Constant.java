/*
 * Holds app-wide constants and two mutable statics: string keys, numeric settings, and the index
 * and view tag of each player pager page. Page indices run from 0 to 4, matching PAGE_COUNT of 5;
 * four pages have a tag and PULSE_PAGE has none. fram1 selects SEA_PAGE but finds the page by the
 * literal tag vv_sea, so the two must be kept in step.
 */
package my.photo.music.player.downloader.Object;

import java.util.ArrayList;

public class Constant {


    /**
     * Shared mutable list, empty at start; any class can change its contents, so readers see
     * whatever was last put in.
     */
    public static ArrayList<MediaItem> SEARCH_LIST=new ArrayList<>();
    public static final String TYPE="type";
    public static final String DESCRIPTION="description";
    public static final String ID="id";
    public static final String COUNTER="COUNTER";
    public static final String ICON="icon";
    public static final String AUTO_ID="auto_id";
    public static final String FILEIMAGE="FILEIMAGE";
    public static final String PREF_PATHS="PREF_PATHS";
    public static final String DRAWABLEIMAGE="DRAWABLEIMAGE";
    public static final String FOLDER="folder";
    /**
     * Key that Controls passes to Utils.savePosition when it stores SONG_NUMBER.
     */
    public static final String POSITON="position";
    public static final String FIRST="first";
    /**
     * Mutable flag, true at start, unlike the final constants around it.
     */
    public static boolean isupdateBackground=true;
    public static final String TITLE="title";

    public static final String PURCHASED = "PURCHASED";
    public static final String PURCHASE_ITEM = "purchase_item";
    public static final String ALL_SONG = "ALL_SONG";
    public static final String DELETE_PLAYNAME = "DELETE_PLAYNAME";
    public static final String IS_RATE = "is_rate";
    public static final String PLAY_LIST = "playlist";
    public static final String SHARED_PREFS = "ConnectPreferences";
    public static final String ISFIRSTTIME = "ISFIRSTTIME";
    public static final int SPLASH_VIEW_ANIMATION_DURATION = 1000;

    public static final int EQUALIZER_SEEKBAR_COUNT = 5;
    public static final String GETDATA_COUNT="getdata_count";
    public static final int PAGE_COUNT = 5;
    public static final int DOUBLE_EXIT_DURATION =  2000;
    public static final String DOUBLE_EXIT_TITLE = "Please click back again to exit";
    public static final String COVER_PAGE_TAG = "siv";
    public static final String BAR_PAGE_TAG = "vv_bar";
    public static final String GD_PAGE_TAG = "vv_gd";
    public static final String SEA_PAGE_TAG = "vv_sea";
    public static final int COVER_PAGE = 0;
    public static final int BAR_PAGE = 1;
    public static final int GD_PAGE = 2;
    public static final int SEA_PAGE = 3;
    public static final int PULSE_PAGE = 4;


}
