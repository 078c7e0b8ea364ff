// Stand-in for the mini equalizer library, which no registry here serves: three bars that rise and
// fall while animateBars() runs, until stopBars().
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private static final int BARS = 3;
    private static final long FRAME_MS = 120;
    private final Paint paint = new Paint();
    private boolean animating;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2E7D32"));
    }

    public void animateBars() {
        if (!animating) {
            animating = true;
            post(tick);
        }
    }

    public void stopBars() {
        animating = false;
        frame = 0;
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar steps through its own phase, so the bars move out of step.
            float level = animating ? ((frame + i * 2) % 5 + 1) / 5f : 0.2f;
            float left = i * barWidth * 2;
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
    }
}
