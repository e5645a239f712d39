package my.photo.music.player.downloader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

//incoming call receiver
public class IncommingCallReceiver extends BroadcastReceiver {
    /**
     * The context field is never assigned in this class; onReceive uses its own parameter.
     */
    Context context;
    boolean isServiceRunning;//To check whether service is running or not

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {


        // A missing state extra leaves callState null, so the equals calls below throw
        // NullPointerException, which the outer catch swallows.
        try {
            String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);//To get call state
            Log.e("callerstate", callState + "-------" + TelephonyManager.EXTRA_STATE_RINGING + "-----" + TelephonyManager.EXTRA_STATE_OFFHOOK + "--------" + TelephonyManager.EXTRA_STATE_IDLE);


            //<----when a call arrives----->
            if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                //when call arrives if the service is running we pause playback.
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                // mp is touched only after the service check; otherwise SongService.mp is not read
                // at all.
                if (isServiceRunning) {
                    if (SongService.mp.isPlaying()) {
                        SongService.mp.pause();
                        PlayerConstants.SONG_PAUSED = true;
                    }
                    //updating play/pause buttons
                    try {
                        // Any exception from the button refresh is swallowed, so the pause still
                        // takes effect.
                        TabFragment.changeButton();
                        AudioPlayerActivity.changeButton();
                        flexibleactivity.changeButton();
                    } catch (Exception e) {

                    }
                }
            }
            //<---------when a call is answered------>
            if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }
            //<----------when a call removed from ringing screen----------->
            if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // The idle state repeats the ringing branch: pause mp if playing, then refresh
                // buttons.
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                if (isServiceRunning) {
                    if (SongService.mp.isPlaying()) {
                        SongService.mp.pause();
                    }
                    //updating play/pause buttons
                    try {
                        TabFragment.changeButton();
                        AudioPlayerActivity.changeButton();
                        flexibleactivity.changeButton();
                    } catch (Exception e) {

                    }
                }
            }
        } catch (NullPointerException e) {

        }


    }
}
