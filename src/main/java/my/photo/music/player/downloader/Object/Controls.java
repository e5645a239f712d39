/*
 * Static player controls that act on SongService.mp and the shared PlayerConstants state.
 * playControl and pauseControl start or pause mp, set SONG_PAUSED, rebuild the custom notification
 * and refresh the play buttons of TabFragment and AudioPlayerActivity. The next and previous
 * methods run only while SongService is running. They pick a new SONG_NUMBER, at random in shuffle
 * mode and with wraparound otherwise, then clear SONG_PAUSED, update RoundView_Fragment's image
 * and save the position when FRAGMENTTYPE is 0. nextControl and previousControl post to
 * SONG_CHANGE_HANDLER after every move, while next_Control and previous_Control post only in
 * shuffle mode.
 */
package my.photo.music.player.downloader.Object;

import android.content.Context;
import android.util.Log;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.Fragment.RoundView_Fragment;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

public class Controls {
    /**
     * Replaced with a new CustomNotification on every play or pause call.
     */
    static CustomNotification customNotification;
    static ConnectionDetector detectorconn;
    static String LOG_CLASS="Controls";
    /**
     * Null until a next or previous call runs with the service up; after that it holds the latest
     * isConnectingToInternet result.
     */
    public static Boolean conn = null;

    /**
     * currText is set to the play string, so the play branch is the one taken: mp starts and
     * SONG_PAUSED becomes false. With mp null nothing happens, not even the notification, and the
     * result is always false.
     */
    public static boolean playControl(Context context) {
        customNotification=new CustomNotification(context);
        String currText="";
        currText=context.getResources().getString(R.string.play);

        if(SongService.mp!=null)
        {
            if(currText.equalsIgnoreCase(context.getResources().getString(R.string.play)))
            {
                PlayerConstants.SONG_PAUSED=false;
                if(SongService.currentVersionSupportLockScreenControls)
                {
                }
                SongService.mp.start();


            }
            else if(currText.equalsIgnoreCase(context.getResources().getString(R.string.pause)))
            {
                PlayerConstants.SONG_PAUSED=true;
                if(SongService.currentVersionSupportLockScreenControls)
                {
                }
                SongService.mp.pause();
            }


            // Rebuilt after mp starts or pauses and SONG_PAUSED has been set.
            customNotification.GenerateCustomNotification();
        try
        {
            // Both refreshes share one try, so an exception from TabFragment.changeButton skips
            // AudioPlayerActivity.changeButton; either exception is logged and ignored.
            TabFragment.changeButton();
            AudioPlayerActivity.changeButton();
        } catch (Exception ex) {
            Log.e("sgdgdfgdfbg", String.valueOf(ex));


        }

            Log.d("TAG","TAG Pressed: "+currText);

        }
        return false;
    }
    /**
     * Mirror of playControl for pausing; with mp null nothing happens, and the result is always
     * false.
     */
    public static boolean pauseControl(Context context) {
        customNotification=new CustomNotification(context);
        String currText="";
        // currText is always the pause string, so this method pauses mp and sets SONG_PAUSED.
        currText=context.getResources().getString(R.string.pause);

        if(SongService.mp!=null)
        {
            if(currText.equalsIgnoreCase(context.getResources().getString(R.string.play)))
            {
                PlayerConstants.SONG_PAUSED=false;
                if(SongService.currentVersionSupportLockScreenControls)
                {
                }
                SongService.mp.start();
            }
            else if(currText.equalsIgnoreCase(context.getResources().getString(R.string.pause)))
            {
                PlayerConstants.SONG_PAUSED=true;
                if(SongService.currentVersionSupportLockScreenControls)
                {
                }
                SongService.mp.pause();
            }


            customNotification.GenerateCustomNotification();
            try
            {
                TabFragment.changeButton();
                AudioPlayerActivity.changeButton();
            } catch (Exception ex) {
                Log.e("sgdgdfgdfbg", String.valueOf(ex));


            }

            Log.d("TAG","TAG Pressed: "+currText);

        }
        return false;
    }

    /**
     * Moves to the next song, but only while SongService is running; an empty SONGS_LIST leaves
     * SONG_NUMBER alone yet still clears SONG_PAUSED and updates the image.
     */
    public static void nextControl(Context context) {
        Log.d("TAG","next_Control12: "+PlayerConstants.SONG_NUMBER%7);
        boolean isMyServiceRunning= UtilFunctions.isServiceRunning(SongService.class.getName(),context);
        if(isMyServiceRunning)
        {
            detectorconn=new ConnectionDetector(context);

            // Refreshes the shared conn flag on each skip.
            conn = detectorconn.isConnectingToInternet();


            if(PlayerConstants.SONGS_LIST.size()>0 && SongService.shuffle)
            {

                Log.e("shuffleSong",String.valueOf(SongService.shuffle));
                int index=PlayerConstants.SONG_NUMBER;
                // pick a random song other than the current one, if there is another
                while(index==PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size()>1)
                {
                    // Example: with 3 songs and SONG_NUMBER 1, draws repeat until 0 or 2 comes up;
                    // with 1 song the loop never runs and the same song is posted again.
                    index= SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER=index;
                // The message is empty (obtainMessage with no arguments), so the new index exists
                // only in SONG_NUMBER, which is set before sending.
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            }
            else {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    // Wraps at the end: with 5 songs, SONG_NUMBER 4 becomes 0, and any lower index
                    // goes up by one.
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                        PlayerConstants.SONG_NUMBER++;
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    } else {
                        PlayerConstants.SONG_NUMBER = 0;
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }
            }
            // After any skip SONG_PAUSED is false, whatever it was before.
            PlayerConstants.SONG_PAUSED = false;
            RoundView_Fragment.updateImage();
            // The position is saved only when FRAGMENTTYPE is 0; other fragment types change
            // SONG_NUMBER without storing it.
            if(PlayerConstants.FRAGMENTTYPE==0)
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
        }
    }
    /**
     * Chooses the index the same way as nextControl, but in sequential mode nothing is posted to
     * SONG_CHANGE_HANDLER and only SONG_NUMBER changes; shuffle mode still posts.
     */
    public static void next_Control(Context context) {
        Log.d("TAG","next_Control: "+PlayerConstants.SONG_NUMBER%7);
        boolean isMyServiceRunning= UtilFunctions.isServiceRunning(SongService.class.getName(),context);
        if(isMyServiceRunning)
        {
            detectorconn=new ConnectionDetector(context);

            conn = detectorconn.isConnectingToInternet();


            if(PlayerConstants.SONGS_LIST.size()>0 && SongService.shuffle)
            {

                Log.e("shuffleSong",String.valueOf(SongService.shuffle));
                int index=PlayerConstants.SONG_NUMBER;
                // pick a random song other than the current one, if there is another
                while(index==PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size()>1)
                {
                    // Same draw as in nextControl: the current index is never picked while there
                    // are at least two songs.
                    index= SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER=index;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            }
            else {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                        PlayerConstants.SONG_NUMBER++;
                    } else {
                        PlayerConstants.SONG_NUMBER = 0;
                    }
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            RoundView_Fragment.updateImage();
            if(PlayerConstants.FRAGMENTTYPE==0)
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
        }
    }

    /**
     * Moves back one song while SongService is running; shuffle mode draws a random different
     * index just as nextControl does.
     */
    public static void previousControl(Context context) {
        boolean isMyServiceRunning= UtilFunctions.isServiceRunning(SongService.class.getName(),context);
        if(isMyServiceRunning)
        {
            detectorconn=new ConnectionDetector(context);

            conn = detectorconn.isConnectingToInternet();


            if(PlayerConstants.SONGS_LIST.size()>0 && SongService.shuffle)
            {

                Log.e("shuffleSong",String.valueOf(SongService.shuffle));
                int index=PlayerConstants.SONG_NUMBER;
                // pick a random song other than the current one, if there is another
                while(index==PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size()>1)
                {
                    index= SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER=index;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            }
            else {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    // Wraps at the start: with 5 songs, SONG_NUMBER 0 becomes 4.
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        PlayerConstants.SONG_NUMBER--;
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    } else {
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            RoundView_Fragment.updateImage();
            if(PlayerConstants.FRAGMENTTYPE==0)
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
        }
    }

    /**
     * Backward counterpart of next_Control: sequential moves change SONG_NUMBER with no post to
     * SONG_CHANGE_HANDLER.
     */
    public static void previous_Control(Context context) {
        boolean isMyServiceRunning= UtilFunctions.isServiceRunning(SongService.class.getName(),context);
        if(isMyServiceRunning)
        {
            detectorconn=new ConnectionDetector(context);

            conn = detectorconn.isConnectingToInternet();


            if(PlayerConstants.SONGS_LIST.size()>0 && SongService.shuffle)
            {

                Log.e("shuffleSong",String.valueOf(SongService.shuffle));
                int index=PlayerConstants.SONG_NUMBER;
                // pick a random song other than the current one, if there is another
                while(index==PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size()>1)
                {
                    index= SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER=index;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            }
            else {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        PlayerConstants.SONG_NUMBER--;
                    } else {
                        // Index 0 wraps to the last song, size minus one.
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
                    }
                }
            }
            PlayerConstants.SONG_PAUSED = false;
            RoundView_Fragment.updateImage();
            // As in the other skip methods, the new index is stored under the POSITON key only
            // when FRAGMENTTYPE is 0.
            if(PlayerConstants.FRAGMENTTYPE==0)
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
        }
    }


    private static void sendMessage(String text) {
    }

}
