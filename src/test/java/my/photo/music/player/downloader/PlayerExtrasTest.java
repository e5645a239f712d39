/*
 * Drives the player screen's extra panels under Robolectric with native graphics: the equalizer
 * and volume slider, the visualizer views with their full-screen mode, and the spinning round
 * cover. Each test goes through openPlayer. It builds a fresh main screen over songs written to a
 * temporary folder, plays the third row and opens the player, so every test starts with Deep Night
 * playing. The helpers stand in for the phone. pressVolumeKey plays the system's part in volume
 * keys, capture supplies the sound a visualizer receives, and inked measures what a view drew. The
 * app's fragments and activity share state through static fields, which the tests read directly.
 */
package my.photo.music.player.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import co.mobiwise.playerview.MusicPlayerView;
import my.photo.music.player.downloader.Activity.AudioPlayerActivity;
import my.photo.music.player.downloader.Activity.MainActivity;
import my.photo.music.player.downloader.Equelizer.Equalizer_Fragment;
import my.photo.music.player.downloader.Fragment.AllSong_Fragment;
import my.photo.music.player.downloader.Fragment.DrawingPanel;
import my.photo.music.player.downloader.Fragment.RoundView_Fragment;
import my.photo.music.player.downloader.Fragment.Visualizer_fragment;
import my.photo.music.player.downloader.Fragment.fram1;
import my.photo.music.player.downloader.Fragment.fram2;
import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.Object.PlayerConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerExtrasTest {
    /**
     * JUnit creates this folder before each test and deletes it after; openPlayer writes the song
     * files into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by openPlayer; the tests also keep their own local reference to the same screen.
     */
    private AudioPlayerActivity player;

    /** The app's process ends with each test, and the player screen's polling thread with it. */
    @After
    public void endProcess() {
        Host.newProcess(RuntimeEnvironment.getApplication());
    }

    /** Plays Deep Night (6 s) from All Songs and opens the player screen as the now-playing bar does. */
    private AudioPlayerActivity openPlayer() throws Exception {
        // Maps an audio session id to the Equalizer made on it. Clearing it first means the lookup
        // by the new player's session can only find an equalizer made during this test.
        Host.PhoneEqualizer.onSession.clear();
        RoundView_Fragment.mpv = null; // a new process has shown no round view yet
        // The song files are written into this test's folder and installed before MainActivity is
        // built, so its tabs list them when they load.
        Host.install(RuntimeEnvironment.getApplication(), Host.writeSongs(folder.getRoot(), Host.SONGS));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds leaves time for the tabs to load before AllSong_Fragment.mediaListView is
        // read below.
        Host.settle(main, 2000);
        ListView list = AllSong_Fragment.mediaListView;
        // The click needs a row view, so one is built from the adapter; position 2 is the third
        // song, Deep Night.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Host.settle(main, 500);
        // Checks that playback started before the player opens, so the later pause and play checks
        // begin from a known state.
        assertTrue(SongService.mp.isPlaying());
        player = Host.openPlayer(main);
        Host.settle(player, 200);
        return player;
    }

    /**
     * A volume key as the phone handles it: the screen gets it first, and if the screen leaves it,
     * the system moves the music volume.
     */
    private static void pressVolumeKey(AudioPlayerActivity player, AudioManager audio, int keyCode) {
        // dispatchKeyEvent returns true when the screen consumes the key. Only otherwise is the
        // music stream adjusted here, one step up or down, with no flags.
        if (!player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        }
        // The key-up goes to the screen either way, so the screen always sees a whole press; the
        // settle then lets posted work run.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Host.settle(player, 100);
    }

    @Test
    public void equalizerBandsSetTheSongsEqualizerAndVolumeFollowsSliderAndKeys() throws Exception {
        AudioPlayerActivity player = openPlayer();
        // Opening the visualizer first shows other_frame, so the checks below prove that the
        // equalizer icon swaps the frames back rather than finding them already set.
        player.findViewById(R.id.visualizer_icon).performClick();
        Host.settle(player, 100);
        player.findViewById(R.id.equalizer_icon).performClick();
        Host.settle(player, 100);
        assertEquals(View.VISIBLE, player.findViewById(R.id.equalizer_frame).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.other_frame).getVisibility());

        Fragment shown = player.getSupportFragmentManager().findFragmentById(R.id.equalizer_frame);
        ViewGroup bands = (ViewGroup) shown.getView().findViewById(R.id.eq_bands);
        // The equalizer must be the one made on the playing song's session, found through the
        // shadow's map by that session id.
        Equalizer equalizer = Host.PhoneEqualizer.onSession.get(SongService.mp.getAudioSessionId());
        assertNotNull(equalizer);
        assertTrue(equalizer.getEnabled());
        // Row 2 of eq_bands is the third band: its first child is the frequency label and its
        // second is the band's slider.
        ViewGroup row = (ViewGroup) bands.getChildAt(2);
        assertEquals("910 Hz", ((TextView) row.getChildAt(0)).getText().toString());
        SeekBar band = (SeekBar) row.getChildAt(1);
        // The slider spans 0 to 3000 and rests at 1500. Moving it to 2400, 900 above that middle,
        // must set band 2's level to 900 while band 1 keeps 0.
        assertEquals(3000, band.getMax());
        assertEquals(1500, band.getProgress());
        band.setProgress(2400);
        assertEquals(900, equalizer.getBandLevel((short) 2));
        assertEquals(0, equalizer.getBandLevel((short) 1));

        // The slider's range is the music stream's maximum, so one step of the slider is one
        // volume step.
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = (SeekBar) shown.getView().findViewById(R.id.eq_volume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        // Moving the slider sets the music stream's volume directly.
        volume.setProgress(4);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // From 4, two raises give 6 and one lowering gives 5. Each time, the static
        // Equalizer_Fragment.vol slider must show the stream's new volume, whoever changed it.
        pressVolumeKey(player, audio, KeyEvent.KEYCODE_VOLUME_UP);
        pressVolumeKey(player, audio, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, Equalizer_Fragment.vol.getProgress());
        pressVolumeKey(player, audio, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(5, Equalizer_Fragment.vol.getProgress());
    }

    private static View shownView(AudioPlayerActivity player) {
        return player.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    private static void click(AudioPlayerActivity player, View button) {
        button.performClick();
        Host.settle(player, 0);
    }

    private static void touch(View view, int action) {
        // A single touch at (10, 10) with time 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** The phone captures the sound of the visualizer's session: a tone, as waveform and as spectrum. */
    private static void capture(Visualizer visualizer) {
        // The shadow records the session the visualizer was created on, which must be the playing
        // song's.
        Host.PhoneVisualizer phone = Shadow.extract(visualizer);
        assertEquals(SongService.mp.getAudioSessionId(), phone.session);
        phone.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] bytes) {
                // A sine of amplitude 100 around 128, with one cycle about every 50 samples. The
                // byte cast keeps the low eight bits, so read unsigned the samples lie between 28
                // and 228.
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) (128 + 100 * Math.sin(i / 8.0));
                }
                return Visualizer.SUCCESS;
            }

            @Override
            public int getFft(byte[] bytes) {
                // The spectrum is empty except for one nonzero byte at index 10.
                bytes[10] = 100;
                return Visualizer.SUCCESS;
            }
        });
        // Delivers both arrays to the listener set on the visualizer, as a live capture would.
        phone.triggerDataCapture();
    }

    /** How many pixels the view paints. */
    private static int inked(View view) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so any pixel with nonzero alpha came
        // from the view's draw. The view must already have a nonzero width and height, since
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int inked = 0;
        for (int pixel : pixels) {
            inked += Color.alpha(pixel) == 0 ? 0 : 1;
        }
        return inked;
    }

    @Test
    public void visualizerDrawsTheSoundStepsThroughViewsAndGoesFullScreenUntilBack() throws Exception {
        AudioPlayerActivity player = openPlayer();
        click(player, player.findViewById(R.id.visualizer_icon));
        assertEquals(View.GONE, player.findViewById(R.id.equalizer_frame).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.other_frame).getVisibility());
        // Which view opens first is random; the test expects randno 0 or 1 to show fram1 and any
        // higher number to show fram2.
        assertEquals(Visualizer_fragment.randno <= 1 ? fram1.class : fram2.class,
                player.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());

        Visualizer_fragment.randno = 0; // drawn at random; from 0, next shows 1
        click(player, Visualizer_fragment.button);
        assertEquals(Constant.SEA_PAGE, fram1.playerPager.getCurrentItem());
        View sea = shownView(player).findViewWithTag(Constant.SEA_PAGE_TAG);
        // Nothing is drawn before the phone captures any sound; after one capture the sea page
        // paints.
        assertEquals(0, inked(sea));
        Visualizer seaCapture = fram1.visualizer;
        capture(seaCapture);
        assertTrue(inked(sea) > 0);

        // Stepping on to randno 2 must release the sea page's Visualizer, leaving its private
        // state uninitialized. It must also show a DrawingPanel that draws only once its own
        // visualizer captures.
        click(player, Visualizer_fragment.button);
        assertEquals(Visualizer.STATE_UNINITIALIZED, (int) ReflectionHelpers.getField(seaCapture, "mState")); // released
        DrawingPanel panel = (DrawingPanel) shownView(player);
        assertEquals(0, inked(panel));
        capture((Visualizer) ReflectionHelpers.getField(panel, "visualizer"));
        assertTrue(inked(panel) > 0);

        // Full screen hides the three upper layouts, sets the window's full-screen flag and shows
        // the control bar, linearLayout.
        click(player, Visualizer_fragment.full_screen);
        View[] upper = {AudioPlayerActivity.Upper_layout, AudioPlayerActivity.equalizer_layout, AudioPlayerActivity.Play_layout};
        for (View view : upper) {
            assertEquals(View.GONE, view.getVisibility());
        }
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, Visualizer_fragment.linearLayout.getVisibility());
        // After three seconds without a touch the step button hides; a touch brings back both it
        // and the control bar.
        Host.settle(player, 3000);
        assertEquals(View.GONE, Visualizer_fragment.button.getVisibility());
        touch(shownView(player), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, Visualizer_fragment.button.getVisibility());
        assertEquals(View.VISIBLE, Visualizer_fragment.linearLayout.getVisibility());

        ImageButton play = (ImageButton) Visualizer_fragment.linearLayout.findViewById(R.id.vis_play);
        click(player, play);
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // paused button now shows the platform play icon.
        assertFalse(SongService.mp.isPlaying());
        assertEquals(player.getDrawable(android.R.drawable.ic_media_play).getConstantState(),
                play.getDrawable().getConstantState());
        // Shuffle turns on the shared flag and shows its button at full opacity.
        click(player, Visualizer_fragment.linearLayout.findViewById(R.id.vis_shuffle));
        assertTrue(PlayerConstants.SHUFFLE);
        assertEquals(1f, Visualizer_fragment.linearLayout.findViewById(R.id.vis_shuffle).getAlpha(), 0f);
        // A second touch hides the step button again, so touches toggle it.
        touch(shownView(player), MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, Visualizer_fragment.button.getVisibility());

        // The first back press leaves full screen: the layouts and the window flag come back, and
        // the screen stays open.
        player.onBackPressed();
        Host.settle(player, 0);
        for (View view : upper) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(player.isFinishing());
        touch(shownView(player), MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, Visualizer_fragment.buttonpre.getVisibility());
        // From randno 2, three backward steps must leave it at 9, and the view shown then must
        // have a running animation on its album art.
        for (int n = 0; n < 3; n++) {
            click(player, Visualizer_fragment.buttonpre);
        }
        assertEquals(9, Visualizer_fragment.randno);
        assertNotNull(shownView(player).findViewById(R.id.albumart).getAnimation());

        // With full screen already left, back now finishes the screen.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void roundViewTurnsTheCoverWhilePlayingPressPausesAndReleasePlays() throws Exception {
        AudioPlayerActivity player = openPlayer();
        // The round view must start on the default album art and turn while the song plays.
        click(player, player.findViewById(R.id.circle_icon));
        assertEquals(View.VISIBLE, player.findViewById(R.id.other_frame).getVisibility());
        MusicPlayerView round = (MusicPlayerView) player.findViewById(R.id.mpv);
        Bitmap cover = ((BitmapDrawable) ReflectionHelpers.getField(round, "cover")).getBitmap();
        assertTrue(cover.sameAs(((BitmapDrawable) player.getDrawable(R.drawable.default_album_art)).getBitmap()));
        assertTrue(round.isRotating);

        // Pressing the cover pauses the song, stops the turning and shows the play button;
        // releasing resumes both and shows the pause button.
        touch(round, MotionEvent.ACTION_DOWN);
        assertFalse(SongService.mp.isPlaying());
        assertFalse(round.isRotating);
        assertEquals(View.VISIBLE, AudioPlayerActivity.btnPlay.getVisibility());
        touch(round, MotionEvent.ACTION_UP);
        assertTrue(SongService.mp.isPlaying());
        assertTrue(round.isRotating);
        assertEquals(View.VISIBLE, AudioPlayerActivity.btnPause.getVisibility());
    }
}
