/*
 * updateVisualizer keeps a reference to the caller's array and invalidates, so each capture causes
 * one onDraw that reads it through level. Only the latest capture is kept, and it stays until the
 * next one replaces it.
 */
package my.photo.music.player.downloader.Object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last waveform capture (unsigned 8-bit samples, 128 = silence) as vertical lines
 * around the middle of the view.
 */
public class VisualizerView extends View {
    protected byte[] bytes;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
    }

    public void updateVisualizer(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    /** Level of sample i scaled to -1..1. */
    protected float level(int i) {
        // The mask reads the byte as 0..255 before centring. Byte 0xFF gives (255-128)/128 = 0.99,
        // and byte 0x00 gives -1.
        return ((bytes[i] & 0xff) - 128) / 128f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        float mid = getHeight() / 2f;
        float step = (float) getWidth() / bytes.length;
        for (int i = 0; i < bytes.length; i += 4) {
            // The line spans mid ± level·mid, so a negative level only swaps its ends; level -1
            // covers the full height.
            canvas.drawLine(i * step, mid - level(i) * mid, i * step, mid + level(i) * mid, paint);
        }
    }
}
