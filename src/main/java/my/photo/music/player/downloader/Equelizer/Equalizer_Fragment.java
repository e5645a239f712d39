package my.photo.music.player.downloader.Equelizer;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import my.photo.music.player.downloader.Object.Constant;
import my.photo.music.player.downloader.R;
import my.photo.music.player.downloader.SongService;

/**
 * The player's equalizer: one slider per band of an Equalizer on the playing song's session
 * (rows past the device's band count are hidden), and the music volume slider vol, which
 * AudioPlayerActivity keeps in step with the volume keys.
 */
public class Equalizer_Fragment extends Fragment {
    public static SeekBar vol;
    public static AudioManager audioManager;
    Equalizer equalizer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.equalizer_fragment, container, false);
        // Like fram1's Visualizer, the effect is attached only to an existing player; without
        // one no band row is shown.
        if (SongService.mp != null) {
            equalizer = new Equalizer(0, SongService.mp.getAudioSessionId());
            equalizer.setEnabled(true);
        }
        int bandCount = equalizer == null ? 0 : equalizer.getNumberOfBands();
        ViewGroup bands = (ViewGroup) layout.findViewById(R.id.eq_bands);
        for (int i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++) {
            ViewGroup row = (ViewGroup) bands.getChildAt(i);
            if (i >= bandCount) {
                row.setVisibility(View.GONE);
                continue;
            }
            final short band = (short) i;
            // Band levels are in millibels from min to max; the slider runs from 0 to max - min.
            final short min = equalizer.getBandLevelRange()[0];
            ((TextView) row.getChildAt(0)).setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar seekBar = (SeekBar) row.getChildAt(1);
            seekBar.setMax(equalizer.getBandLevelRange()[1] - min);
            seekBar.setProgress(equalizer.getBandLevel(band) - min);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(band, (short) (progress + min));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        vol = (SeekBar) layout.findViewById(R.id.eq_volume);
        vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return layout;
    }
}
