// Stands in for co.mobiwise.playerview.MusicPlayerView (the MusicPlayerView library, not served
// here): a view that shows a cover image in a circle and turns it while started.
package co.mobiwise.playerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MusicPlayerView extends View {

    private static final long FRAME_MS = 50;
    private static final float STEP_DEGREES = 1f;

    public boolean isRotating;

    private Drawable cover;
    private float angle;
    // Length of the song; kept as the real view keeps it, nothing here draws progress.
    private int max;
    private final Path circle = new Path();

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            updateCoverRotate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MusicPlayerView(Context context) {
        super(context);
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCoverDrawable(int resId) {
        setCoverDrawable(getResources().getDrawable(resId));
    }

    public void setCoverDrawable(Drawable drawable) {
        cover = drawable;
        invalidate();
    }

    // Turns the cover one step.
    public void updateCoverRotate() {
        angle = (angle + STEP_DEGREES) % 360;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void start() {
        isRotating = true;
        removeCallbacks(rotate);
        postDelayed(rotate, FRAME_MS);
    }

    public void stop() {
        isRotating = false;
        removeCallbacks(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int radius = Math.min(getWidth(), getHeight()) / 2;
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.rotate(angle, cx, cy);
        cover.setBounds((int) cx - radius, (int) cy - radius, (int) cx + radius, (int) cy + radius);
        cover.draw(canvas);
        canvas.restore();
    }
}
