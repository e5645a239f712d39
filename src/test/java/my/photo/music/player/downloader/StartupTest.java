/*
 * Covers the app's start: the interstitial asked for once the first-run flag is set, the storage
 * permission request, and the ad tap counter on the now-playing bar. Each test launches
 * MainActivity with songs installed in a temporary folder. Most do it by hand, so a step can come
 * between install and launch or between two launches. MyApplication.getIsFirst and
 * GlobalClass.clickCounter are read through static members, so the tests compare before and after
 * values or restart with Host.newProcess.
 */
package my.photo.music.player.downloader;

import android.Manifest;
import android.app.Application;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.GCM.GlobalClass;
import my.photo.music.player.downloader.Object.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start (MyApplication, the first interstitial) and the tap counter of the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity start() throws Exception {
        // Uses this test's temporary root and the count 3.
        return Host.startMain(folder.getRoot(), 3);
    }

    @Test
    public void startAfterRatingAsksForTheInterstitialAndStillShowsTheLibrary() throws Exception {
        // Checks that Robolectric built the app's own Application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Host.install(RuntimeEnvironment.getApplication(),
                Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(first.get(), 1500); // the library's pages load one second after start
        // Before any rating the flag reads 0.
        assertEquals(0, MyApplication.getIsFirst());
        Utils.saveISFirst(first.get(), "first", 1); // what "Rate 5 star" saves

        // The first activity is torn down and the process reset, so the second launch reads the
        // saved flag as a new start would.
        first.pause().stop().destroy();
        Host.newProcess(RuntimeEnvironment.getApplication());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(again, 500);
        // The interstitial was asked for; the ad service loads none, so none showed and the flag
        // that a shown ad clears stays set.
        assertEquals(1, MyApplication.getIsFirst());
        // The library still lists all three songs after the ad step.
        assertEquals(3, AllSong_Fragment.mediaListView.getAdapter().getCount());
    }

    @Test
    public void aMissingStoragePermissionIsAskedForAndTheLibraryLoadsOnceGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.install(app, Host.writeSongs(folder.getRoot(), Arrays.copyOf(Host.SONGS, 3)));
        // Denied before launch, so MainActivity finds the permission missing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(activity, 500);
        // The last request must include WRITE_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The grant is made in the shadow and the result delivered by hand, as the system would
        // after the user agrees.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]); // each PERMISSION_GRANTED
        // The longer wait leaves time for the library's pages to load.
        Host.settle(activity, 1500);
        assertEquals(3, AllSong_Fragment.mediaListView.getAdapter().getCount());
    }

    @Test
    public void everyTapOfTheNowPlayingBarIsCountedAndTheFifteenthBreaksNothing() throws Exception {
        MainActivity activity = start();
        View play = activity.findViewById(R.id.btnPlay);
        View pause = activity.findViewById(R.id.btnPause);
        // The counter is read first because it can already hold taps from earlier work in the
        // process.
        int counted = GlobalClass.clickCounter;
        for (int i = 0; i < 15; i++) {
            (play.getVisibility() == View.VISIBLE ? play : pause).performClick();
            Host.settle(activity, 700);
        }
        // Each of the 15 taps must add exactly one.
        assertEquals(counted + 15, GlobalClass.clickCounter);
        // Taps play and pause in turn; the 15th played again and asked for an ad.
        assertTrue(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
    }
}
