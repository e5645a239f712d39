package my.photo.music.player.downloader.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Random;

import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Object.PlayerConstants;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

/**
 * The player's visualizer screen. randno (0 to 9) picks the view shown in R.id.frame: fram1 for
 * 0 and 1, fram2 (its drawings, or the rotating art for 9) otherwise. buttonpre and button step
 * through the views, full_screen hides the player's upper parts (AudioPlayerActivity's back press
 * restores them). A tap on the view shows or hides the buttons; linearLayout, the play, shuffle
 * and repeat bar, is shown only in fullscreen.
 */
public class Visualizer_fragment extends Fragment {
    public static int randno, flag;
    public static boolean isVisible, fullscreen;
    public static ImageButton full_screen, button, buttonpre;
    public static LinearLayout linearLayout;
    public static Handler mHandler;
    public static Runnable mRunnable;
    static ImageButton play;
    static Button shuffle, repeat;
    static final int HIDE_DELAY = 3000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.visualizer_fragment, container, false);
        buttonpre = (ImageButton) layout.findViewById(R.id.vis_previous);
        button = (ImageButton) layout.findViewById(R.id.vis_next);
        full_screen = (ImageButton) layout.findViewById(R.id.vis_full_screen);
        linearLayout = (LinearLayout) layout.findViewById(R.id.vis_controls);
        play = (ImageButton) layout.findViewById(R.id.vis_play);
        shuffle = (Button) layout.findViewById(R.id.vis_shuffle);
        repeat = (Button) layout.findViewById(R.id.vis_repeat);
        isVisible = true;
        mHandler = new Handler();
        // Hides the buttons a while after they were shown.
        mRunnable = new Runnable() {
            public void run() {
                showControls(false);
            }
        };
        randno = new Random().nextInt(10);

        buttonpre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randno = (randno + 9) % 10;
                showView();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randno = (randno + 1) % 10;
                showView();
            }
        });
        full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = true;
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                AudioPlayerActivity.Upper_layout.setVisibility(View.GONE);
                AudioPlayerActivity.equalizer_layout.setVisibility(View.GONE);
                AudioPlayerActivity.Play_layout.setVisibility(View.GONE);
                showControls(true);
                showView();
            }
        });
        // fram1's pager leaves taps to this container; fram2's views handle their own.
        layout.findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls(!isVisible);
            }
        });
        // The bar works through the player screen's own (hidden) buttons, which refresh it.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (isPlaying() ? AudioPlayerActivity.btnPause : AudioPlayerActivity.btnPlay).performClick();
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (PlayerConstants.SHUFFLE ? AudioPlayerActivity.btn_shuffle_fill : AudioPlayerActivity.btnshuffle).performClick();
            }
        });
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (PlayerConstants.SONG_REPEAT ? AudioPlayerActivity.btn_repeat_fill : AudioPlayerActivity.btn_repeat).performClick();
            }
        });
        changeButton();
        showView();
        return layout;
    }

    /** Puts the view numbered randno in R.id.frame (the player screen's back press does the same) and restarts the hide delay. */
    void showView() {
        Fragment fragment = randno <= 1 ? new fram1() : new fram2();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, HIDE_DELAY);
    }

    static void showControls(boolean shown) {
        isVisible = shown;
        int visibility = shown ? View.VISIBLE : View.GONE;
        full_screen.setVisibility(visibility);
        button.setVisibility(visibility);
        buttonpre.setVisibility(visibility);
        linearLayout.setVisibility(shown && fullscreen ? View.VISIBLE : View.GONE);
        mHandler.removeCallbacks(mRunnable);
    }

    static boolean isPlaying() {
        return SongService.mp != null && SongService.mp.isPlaying();
    }

    /** Shows the player's play, shuffle and repeat state on the bar (nothing before the bar exists). */
    public static void changeButton() {
        if (play == null) {
            return;
        }
        play.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        shuffle.setAlpha(PlayerConstants.SHUFFLE ? 1f : 0.4f);
        repeat.setAlpha(PlayerConstants.SONG_REPEAT ? 1f : 0.4f);
    }
}
