/*
 * Turns media-button key events and custom notification actions into player commands. Headset and
 * play/pause keys toggle playback through Controls based on PlayerConstants.SONG_PAUSED, while
 * next and previous keys move through Controls and redraw the notification. The custom play,
 * pause, next, previous and delete actions drive SongService.mp, the notification and the static
 * changeButton and updateUI hooks of the player screens directly. Exceptions from those hooks are
 * caught so the broadcast still finishes.
 */
package my.photo.music.player.downloader;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Fragment.TabFragment;
import my.photo.music.player.downloader.Object.Controls;
import my.photo.music.player.downloader.Object.MediaItem;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.flexiblelayout.flexibleactivity;

public class NotificationBroadcast extends BroadcastReceiver
{

    /**
     * Returns the runtime class name, so a subclass reports its own name.
     */
    public String ComponentName()
    {
        return this.getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent1) {
        // A notification helper is built for every broadcast, including ones that never redraw the
        // notification.
        CustomNotification customNotification= new CustomNotification(context);
        Log.e("trgdfgggfggdfg","pause");
        // Key events arrive with ACTION_MEDIA_BUTTON; every other action is matched against the
        // custom action strings in the else branch.
        if(intent1.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
        {
            // The key event comes from the EXTRA_KEY_EVENT extra; only ACTION_DOWN is handled, so
            // a press and release pair triggers one command instead of two.
            KeyEvent event = (KeyEvent)intent1.getExtras().get(Intent.EXTRA_KEY_EVENT);
            if(event.getAction() != KeyEvent.ACTION_DOWN )
                return;


            switch(event.getKeyCode())
            {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                   // SONG_PAUSED false means a song is playing, so the key pauses it; otherwise it
                   // resumes. Each branch then refreshes the three screens' play buttons.
                   if (!PlayerConstants.SONG_PAUSED){
                       Controls.pauseControl(context);
                       try
                       {
                           TabFragment.changeButton();
                           flexibleactivity.changeButton();
                           AudioPlayerActivity.changeButton();
                       }
                       catch (Exception e){
                           Log.e("sgdgdfgdfbg",String.valueOf(e));
                       }
                       Log.e("try","pause");
                   }
                   else {
                       Controls.playControl(context);
                       try
                       {
                           TabFragment.changeButton();
                           flexibleactivity.changeButton();
                           AudioPlayerActivity.changeButton();
                       }
                       catch (Exception e){
                           Log.e("sgdgdfgdfbg",String.valueOf(e));
                       }
                       Log.e("try","play");
                   }
                    break;

                // Stop is only logged; playback continues.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.e("Stop","stop");
                    break;

                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    // nextControl also has the service play the new song.
                    Controls.nextControl(context);
                    customNotification.GenerateCustomNotification();
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    // Moves to the previous song, then rebuilds the notification after the change.
                    Controls.previousControl(context);
                    customNotification.GenerateCustomNotification();
                    break;
            }
        }
        else
        {
            // Covers all custom actions; a NullPointerException or other runtime error from the
            // player or screens ends the handling silently.
            try
            {
            if (intent1.getAction().equals("com.tutorialsface.audioplayer.play"))
            {
                Log.e("try1","play");

                // The button text is read from the play string itself, so the first branch runs:
                // clear the paused flag and start the MediaPlayer.
                String btnText = context.getResources().getString(R.string.play);

                if (btnText.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    Log.e("try1","false");
                    if (SongService.currentVersionSupportLockScreenControls) {
                    }
                    SongService.mp.start();

                } else if (btnText.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                    PlayerConstants.SONG_PAUSED = true;
                    Log.e("try1","true");
                    if (SongService.currentVersionSupportLockScreenControls) {
                    }
                    SongService.mp.pause();

                }

                // Regenerated after SONG_PAUSED changes, then the screens' buttons are refreshed.
                customNotification.GenerateCustomNotification();

                try
                {
                    TabFragment.changeButton();
                    flexibleactivity.changeButton();
                    AudioPlayerActivity.changeButton();
                }
                catch (Exception e){
                    Log.e("sgdgdfgdfbg",String.valueOf(e));
                }

                Log.d("TAG", "TAG Pressed: " + btnText);
            }

            else if (intent1.getAction().equals("com.tutorialsface.audioplayer.pause"))
            {
                Log.e("try1","pause");
                // Mirror of the play action: the text is the pause string, so the second branch
                // sets the paused flag and pauses the MediaPlayer.
                String btnText = context.getResources().getString(R.string.pause);

                if (btnText.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                    PlayerConstants.SONG_PAUSED = false;
                    if (SongService.currentVersionSupportLockScreenControls) {
                        Log.e("playing","play");
                    }
                    SongService.mp.start();

                } else if (btnText.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                    PlayerConstants.SONG_PAUSED = true;
                    try
                    {
                        if (SongService.currentVersionSupportLockScreenControls) {
                            Log.e("playing","pause");
                        }
                    }
                    catch (NullPointerException e) {
                    }
                    SongService.mp.pause();

                }

                customNotification.GenerateCustomNotification();


                try
                {
                    TabFragment.changeButton();
                    AudioPlayerActivity.changeButton();
                    flexibleactivity.changeButton();
                }
                catch (Exception e){
                    Log.e("sgdgdfgdfbg",String.valueOf(e));
                }

                Log.d("TAG", "TAG Pressed: " + btnText);
            }

            else if (intent1.getAction().equals("com.tutorialsface.audioplayer.next"))
            {
                // After next_Control, the item at PlayerConstants.SONG_NUMBER is read from
                // SONGS_LIST; the screens and notification are refreshed before its path is handed
                // to playSong.
                Controls.next_Control(context);
                MediaItem med= PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                String songPath = med.getPath();
                AudioPlayerActivity.updateUI();
                TabFragment.updateUI();
                customNotification.GenerateCustomNotification();
                customNotification.playSong(songPath,med);
            }
            else if (intent1.getAction().equals("com.tutorialsface.audioplayer.previous"))
            {
                // Same order as next: change the index, read the current item, refresh screens and
                // notification, then play its path.
                Controls.previous_Control(context);
                MediaItem med= PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                String songPath = med.getPath();
                AudioPlayerActivity.updateUI();
                TabFragment.updateUI();
                customNotification.GenerateCustomNotification();
                customNotification.playSong(songPath,med);
            }


            else if (intent1.getAction().equals("com.tutorialsface.audioplayer.delete"))
            {
                Log.e("Stop1","stop");
               // Both branches stop SongService, cancel the notification by NOTIFICATION_ID and
               // refresh the screens; only on KitKat is SongService.isclose also set to true.
               if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    Log.e("stopservice", String.valueOf(SongService.isclose));
                    Intent intent = new Intent(context, SongService.class);
                    context.stopService(intent);
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                    nMgr.cancel(CustomNotification.NOTIFICATION_ID);
                    SongService.isclose = true;
                    flexibleactivity.changeButton();
                    flexibleactivity.updateUI();
                    AudioPlayerActivity.changeButton();
                    TabFragment.changeButton();
                }
                else {
                    Log.e("stopservice21","stopservice");
                    Intent intent = new Intent(context, SongService.class);
                    context.stopService(intent);
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                    nMgr.cancel(CustomNotification.NOTIFICATION_ID);
                    flexibleactivity.changeButton();
                    flexibleactivity.updateUI();
                    AudioPlayerActivity.changeButton();
                    TabFragment.changeButton();
                }
            }
            }
            catch (NullPointerException e)
            {

            }
            catch (RuntimeException e)
            {

            }
        }
    }
}
