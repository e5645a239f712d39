package my.photo.music.player.downloader.Fragment;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's shared interstitial ad, if one was loaded, for screens that show it.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The held ad, or null when there is none.
     */
    public InterstitialAd getAd() {
        return interstitialAd;
    }
}
