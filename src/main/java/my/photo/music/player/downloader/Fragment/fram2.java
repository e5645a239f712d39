/*
 * Builds a visualizer-screen page whose content depends on Visualizer_fragment.randno, and makes a
 * tap on it toggle the shared player controls. Values 2 to 8 each give a DrawingPanel with a
 * different first number. Value 9 inflates an album-art layout showing the current song's art with
 * the clockwise animation, and any other value leaves layout null. The touch listener reads and
 * writes Visualizer_fragment's static views and flags, so that fragment's statics must be set
 * before the first tap.
 */
package my.photo.music.player.downloader.Fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.Object.UtilFunctions;
import my.photo.music.player.downloader.R;

public class fram2 extends Fragment {

    boolean isVisible=true;
    ImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout=null;

        // Example: randno 3 selects DrawingPanel(activity, 16, 0, 0, true); the other three
        // arguments are the same in every case.
        if(Visualizer_fragment.randno==2) {

            layout = new DrawingPanel(getActivity(),10,0,0,true);
        }
        else if(Visualizer_fragment.randno==3) {
            layout = new DrawingPanel(getActivity(),16,0,0,true);
        }
        else if(Visualizer_fragment.randno==4) {
            layout = new DrawingPanel(getActivity(),13,0,0,true);
        }
        else if(Visualizer_fragment.randno==5) {
            layout = new DrawingPanel(getActivity(),15,0,0,true);
        }
        else if(Visualizer_fragment.randno==6) {
            layout = new DrawingPanel(getActivity(),12,0,0,true);
        }
        else if(Visualizer_fragment.randno==7) {
            layout = new DrawingPanel(getActivity(),17,0,0,true);
        }
        else if(Visualizer_fragment.randno==8) {
            layout = new DrawingPanel(getActivity(),18,0,0,true);
        }

        else if(Visualizer_fragment.randno==9)
        {
            layout = inflater.inflate(R.layout.fragment2, container, false);
            imageView=(ImageView)layout.findViewById(R.id.albumart);
            Bitmap stubBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.default_album_art)).getBitmap();
            // Looks up art for the album of SONGS_LIST entry SONG_NUMBER, so SONG_NUMBER must be a
            // valid index; a null result falls back to the default_album_art bitmap.
            Bitmap tempBitmap = UtilFunctions.getAlbumart(getActivity(),
                    PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId());
                    if(tempBitmap!=null)
                        imageView.setImageBitmap(tempBitmap);
                    else
                    {
                        imageView.setImageBitmap(stubBitmap);
                    }

                        if (Visualizer_fragment.flag == 0) {
                        }
                    // Starts the R.anim.clockwise animation on the cover, whichever bitmap was
                    // set.
                    Animation animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.clockwise);
                    imageView.startAnimation(animRotate);

        }


        // When no case matched, layout is null, so the listener call throws NullPointerException,
        // the catch swallows it and onCreateView returns null.
        try {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.e("onTouch11","ontouch");

                    // Only ACTION_DOWN toggles, so one tap flips the controls once even though
                    // move and up events also arrive here.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        if (Visualizer_fragment.isVisible) {
                            Visualizer_fragment.isVisible=false;
                            Visualizer_fragment.full_screen.setVisibility(View.GONE);
                            Visualizer_fragment.button.setVisibility(View.GONE);
                            Visualizer_fragment.buttonpre.setVisibility(View.GONE);
                            Visualizer_fragment.linearLayout.setVisibility(View.GONE);
                            // Both branches remove mRunnable from mHandler, so each tap cancels
                            // any pending run of it queued there.
                            Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);

                        } else {
                            Visualizer_fragment.isVisible=true;
                            Visualizer_fragment.full_screen.setVisibility(View.VISIBLE);
                            Visualizer_fragment.button.setVisibility(View.VISIBLE);
                            Visualizer_fragment.buttonpre.setVisibility(View.VISIBLE);
                            // On show, linearLayout comes back only when
                            // Visualizer_fragment.fullscreen is true, while the other three views
                            // always come back.
                            if(Visualizer_fragment.fullscreen==true)
                                Visualizer_fragment.linearLayout.setVisibility(View.VISIBLE);
                            else
                                Visualizer_fragment.linearLayout.setVisibility(View.GONE);
                            Visualizer_fragment.mHandler.removeCallbacks(Visualizer_fragment.mRunnable);

                        }
                    }
                    // Returning true consumes every event, so views beneath this page never see
                    // the touch.
                    return true;
                }
            });
        }catch (NullPointerException ex){}
        return layout;
    }



}
