/*
 * Displays the current song's cover in a rotating MusicPlayerView; pressing and holding it pauses
 * playback, and releasing resumes it. Touches act directly on SongService.mp, refresh the player
 * screen's buttons through AudioPlayerActivity.changeButton and regenerate the custom
 * notification. The static updateImage can be called from other classes once onCreateView has set
 * the static mpv and activity. It loads the cover for PlayerConstants.SONG_NUMBER and resyncs the
 * rotation with the player.
 */
package my.photo.music.player.downloader.Fragment;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.mobiwise.playerview.MusicPlayerView;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.CustomNotification;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

public class RoundView_Fragment extends Fragment {

    View view;
    /**
     * Static so that updateImage can reach the view; it holds the view of the latest created
     * instance.
     */
    public static MusicPlayerView mpv;
    public static Activity activity;
    CustomNotification customNotification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.roundlayout, container, false);
        activity = getActivity();
        customNotification = new CustomNotification(getActivity());
        mpv = (MusicPlayerView) view.findViewById(R.id.mpv);
        mpv.setCoverDrawable(R.drawable.default_album_art);
       updateImage();
        mpv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN makes Android deliver the matching ACTION_UP to
                // this listener; other actions return false. Both cases regenerate the
                // notification, even when no player exists.
                boolean response = false;
                switch (event.getAction()) {

                    //When the user presses down on the image, pause the track
                    case MotionEvent.ACTION_DOWN:
                        if (SongService.mp != null)
                        {
                            PlayerConstants.SONG_PAUSED = true;
                    SongService.mp.pause();
                    AudioPlayerActivity.changeButton();
                    if (SongService.currentVersionSupportLockScreenControls) {
                    }
                            mpv.stop();

                }
                customNotification.GenerateCustomNotification();
                response = true;
                break;

            //When the user lifts their finger, play the track
            case MotionEvent.ACTION_UP:
                if (SongService.mp != null) {
                    PlayerConstants.SONG_PAUSED = false;
                    SongService.mp.start();
                    AudioPlayerActivity.changeButton();
                    if (SongService.currentVersionSupportLockScreenControls) {
                    }
                    mpv.start();
                }
                customNotification.GenerateCustomNotification();
                response = true;
                break;
            }
            return response;
        }

    });


        return view;
    }


    public static void updateImage() {
        try {
            // An out-of-range SONG_NUMBER or an unset activity throws inside the try and is
            // caught, which leaves the cover as it was. A null bitmap falls back to the default
            // art.
            Bitmap bitmap = UtilFunctions.getAlbumart(activity,PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId());
            Log.e("album id",String.valueOf(bitmap));
            if (bitmap != null) {
                Drawable d = new BitmapDrawable(activity.getResources(), bitmap);
                mpv.setCoverDrawable(d);
            }
            else
            {
                mpv.setCoverDrawable(R.drawable.default_album_art);
            }
            mpv.updateCoverRotate();;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            // Acts only while the player is playing: the view's maximum becomes the track duration
            // and rotation restarts. When nothing is playing, the rotation state is left as it is.
            if (SongService.mp != null && SongService.mp.isPlaying()) {
                mpv.setMax(SongService.mp.getDuration());

                if (SongService.mp != null) {
                    SongService.mp.start();
                    mpv.start();
                } else {
                    SongService.mp.stop();
                    mpv.stop();
                }
            }
        }
        catch (Exception e)
        {

        }

    }


    public  static Bitmap getAlbumart(Context context, Long album_id)
    {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try
        {
            final Uri sArtworkUri = Uri
                    .parse("content://media/external/audio/albumart");

            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");

            if (pfd != null)
            {
                bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(),
                        null, options);
                pfd.close();

            }
        } catch (Error ee) {
        } catch (Exception e) {
        }
        return bm;



    }



}
