/*
 * Draws the waveform held by VisualizerView as one closed, filled path. The path starts at the
 * bottom-left corner, passes through one point per sample, drops to the bottom-right corner and
 * closes.
 */
package my.photo.music.player.downloader.Object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A VisualizerView that draws the waveform as a filled wave rising from the bottom of the view.
 */
public class SeaBreathVisualizerView extends VisualizerView {

    public SeaBreathVisualizerView(Context context) {
        this(context, null);
    }

    public SeaBreathVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(160, 64, 164, 223));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bytes == null) {
            return;
        }
        float h = getHeight();
        // Spaces the samples so the last one lands on the right edge; for example, width 300 with
        // 4 samples gives step 100, so x is 0, 100, 200 and 300.
        float step = (float) getWidth() / (bytes.length - 1);
        Path path = new Path();
        path.moveTo(0, h);
        for (int i = 0; i < bytes.length; i++) {
            // A level of 0 sits at mid-height and higher levels rise toward the top; with h 200,
            // level 1 gives y 0.
            path.lineTo(i * step, h / 2f - level(i) * h / 2f);
        }
        path.lineTo(getWidth(), h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
