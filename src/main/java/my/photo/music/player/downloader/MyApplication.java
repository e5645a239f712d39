/*
 * Sets up app-wide state as the process starts: installs MultiDex, opens the private
 * myGamePreferences store shared through static fields, and starts OneSignal notifications with a
 * NotificationReceiver handler. A stored first flag drives counterdisplay, which loads an
 * interstitial, shows it once loaded and then clears the flag.
 */
package my.photo.music.player.downloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import my.photo.music.player.downloader.GCM.NotificationReceiver;
import my.photo.music.player.downloader.GCM.ToastAdListener;

public class MyApplication extends Application {
    /**
     * Set to the running Application in attachBaseContext.
     */
    private static MyApplication mInstance;
    /**
     * Static so saveISFirst and getIsFirst work without an instance; both depend on
     * attachBaseContext having run first.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after super.attachBaseContext, before other work can touch
        // classes in secondary dex files.
        MultiDex.install(this);

        preferences = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
        prefEditor = preferences.edit();

        preferences = getSharedPreferences("myGamePreferences", MODE_PRIVATE);
        prefEditor = preferences.edit();
        mInstance = this;


        //Notification Integrate start
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .init();

        OneSignal.startInit(this)
                .setNotificationReceivedHandler(
                        new NotificationReceiver()).init();
        //Notification Integrate end

    }


    public static void saveISFirst(int isFirst) {
        prefEditor.putInt("first", isFirst);
        // commit writes synchronously, so the flag is stored before the method returns.
        prefEditor.commit();
    }

    public static int getIsFirst() {
        return preferences.getInt("first", 0);
    }

    public void counterdisplay() {
        // Example: after saveISFirst(1) the ad loads, shows and saveISFirst(0) follows, so a later
        // call does nothing until the flag is set to 1 again.
        if (getIsFirst() == 1) {
            final InterstitialAd interstitialAds = new InterstitialAd(getApplicationContext());
            interstitialAds.setAdUnitId(getString(R.string.inter_id));
            AdRequest adRequests = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequests);

            interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                        Log.d("TAG", "onAdLoaded123: ");
                        saveISFirst(0);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                }
            });


        }
    }

}
