/*
 * Shows the player pager in a fragment and feeds the sea page's waveform view from a Visualizer
 * attached to SongService's MediaPlayer. onCreateView stores the activity in a static field and
 * opens the pager on the sea page. When Visualizer_fragment.randno is at most 1, it also posts a
 * delayed call to updateVisualizer. The Visualizer sits in a static field shared by all instances.
 * updateVisualizer releases the old one before making a new one, and onDestroy releases it and
 * clears the field.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.PlayerPagerAdapter;
import my.photo.music.player.downloader.Object.SeaBreathVisualizerView;
import my.photo.music.player.downloader.Object.StaticViewPager;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.Object.VisualizerView;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

public class fram1 extends Fragment {
    public static Visualizer visualizer;
    public static PlayerPagerAdapter playerPagerAdapter;
    public static StaticViewPager playerPager;
    Bitmap stubBitmap;
    /**
     * Static so updateVisualizer can run the service check without an instance; it is set in
     * onCreateView, so onCreateView must run before updateVisualizer is called.
     */
    public static Activity activity;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment1, container, false);
        Log.e("count0", "ghnfhfg");
        activity= getActivity();
        playerPager = (StaticViewPager) layout.findViewById(R.id.player_view_pager);

        playerPagerAdapter = new PlayerPagerAdapter(getActivity());
        playerPager.setAdapter(playerPagerAdapter);
        // Shows the "vv_sea" page, the one fed below; the pager makes a page only when it is shown
        // or next to the shown one.
        playerPager.setCurrentItem(Constant.SEA_PAGE, false);


        if(Visualizer_fragment.randno<=1) {
            Visualizer_fragment.flag++;
            Handler handler = new Handler();
            // The lookup runs 50 ms later on the main thread, after onCreateView has returned the
            // layout; the page tagged vv_sea must be a SeaBreathVisualizerView or the cast throws.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Log.e("count0", String.valueOf(Visualizer_fragment.randno));
                    updateVisualizer((SeaBreathVisualizerView) playerPager.findViewWithTag("vv_sea"));
                }
            }, 50);
        }

        return layout;
    }
    public static void updateVisualizer(final VisualizerView visualizerView)
    {
        if(visualizer!=null)
        {
            Log.e("visualizer12","visualizer");

            visualizer.release();
        }
        boolean isMyServiceRunning= UtilFunctions.isServiceRunning(SongService.class.getName(),activity);
        if(isMyServiceRunning && SongService.mp!=null) {
            Log.e("visualizer","visualizer");

            visualizer = new Visualizer(SongService.mp.getAudioSessionId());
            // Index 1 of getCaptureSizeRange is the largest supported size, so each waveform
            // capture is as long as the platform allows.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

            // Captures waveform only (the true/false pair) at half the highest rate; rates are in
            // millihertz, so a maximum of 20000 would give 10000, ten captures a second.
            visualizer.setDataCaptureListener(
                    new Visualizer.OnDataCaptureListener() {
                        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                          int samplingRate) {
                            try {
                                visualizerView.updateVisualizer(bytes);
                            }
                            catch (NullPointerException ex)
                            {

                            }
                        }

                        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        }
                    }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        }
    }

    /** The capture session ends with the fragment whose view it draws on. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null lets a later updateVisualizer skip its release call.
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

}
