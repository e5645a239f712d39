package my.photo.music.player.downloader.Fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.audiofx.Visualizer;
import android.view.View;

import my.photo.music.player.downloader.SongService;

/**
 * A visualizer drawing of the playing song. type picks the drawing (fram2 passes 10, 12, 13, 15,
 * 16, 17 or 18); width and height of 0 use the view's own size; fft true draws the frequency
 * spectrum, false the waveform. Like fram1, it captures only when a player exists.
 */
public class DrawingPanel extends View {
    int type, width, height;
    boolean fft;
    float[] levels = new float[32];
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Visualizer visualizer;

    public DrawingPanel(Context context, int type, int width, int height, boolean fft) {
        super(context);
        this.type = type;
        this.width = width;
        this.height = height;
        this.fft = fft;
        paint.setStrokeWidth(4f);
        if (SongService.mp != null) {
            visualizer = new Visualizer(SongService.mp.getAudioSessionId());
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    updateVisualizer(bytes);
                }

                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    updateVisualizer(bytes);
                }
            }, Visualizer.getMaxCaptureRate() / 2, !fft, fft);
            visualizer.setEnabled(true);
        }
    }

    /** Turns a capture into levels of 0..1: FFT bin magnitudes (bin 0 skipped) or sample amplitudes. */
    private void updateVisualizer(byte[] bytes) {
        for (int i = 0; i < levels.length; i++) {
            if (fft) {
                int k = 2 * (i + 1);
                levels[i] = Math.min(1f, (float) Math.hypot(bytes[k], bytes[k + 1]) / 64f);
            } else {
                levels[i] = Math.abs((bytes[i * bytes.length / levels.length] & 0xff) - 128) / 128f;
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visualizer != null) {
            visualizer.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = width > 0 ? width : getWidth();
        float h = height > 0 ? height : getHeight();
        int n = levels.length;
        float step = w / n, cx = w / 2, cy = h / 2, r = Math.min(cx, cy);
        Path path = new Path();
        path.moveTo(0, h);
        paint.setStyle(type == 12 || type == 13 ? Paint.Style.STROKE : Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            float x = step * i + step / 2, v = levels[i];
            paint.setColor(Color.HSVToColor(new float[]{360f * i / n, 0.8f, 1f}));
            switch (type) {
                case 10: // bars rising from the bottom
                    canvas.drawRect(x - step / 3, h - v * h, x + step / 3, h, paint);
                    break;
                case 13: // rings around the centre, brighter when louder
                    paint.setAlpha((int) (255 * v));
                    canvas.drawCircle(cx, cy, r * (i + 1) / n, paint);
                    break;
                case 15: // bouncing dots
                    canvas.drawCircle(x, h - v * (h - step) - step / 2, step / 3, paint);
                    break;
                case 16: // bars mirrored around the middle line
                    canvas.drawRect(x - step / 3, cy - v * cy, x + step / 3, cy + v * cy, paint);
                    break;
                case 17: // rays around the centre
                    double a = 2 * Math.PI * i / n;
                    float r0 = r / 3, r1 = r0 + v * 2 * r / 3;
                    canvas.drawLine(cx + (float) Math.cos(a) * r0, cy + (float) Math.sin(a) * r0,
                            cx + (float) Math.cos(a) * r1, cy + (float) Math.sin(a) * r1, paint);
                    break;
                default: // 12 a line, 18 a filled wave: both follow the levels
                    if (i == 0 && type == 12)
                        path.moveTo(x, h - v * h);
                    else
                        path.lineTo(x, h - v * h);
            }
        }
        if (type == 12 || type == 18) {
            if (type == 18)
                path.lineTo(w, h);
            paint.setColor(Color.CYAN);
            canvas.drawPath(path, paint);
        }
    }
}
