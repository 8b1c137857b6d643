/*
 * Animates without an animator: each draw picks the lit dot from the uptime clock, and while the
 * view is shown it schedules the next draw one step later.
 */
package loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that light up one after another while the drama detail loads.
 */
public class LoadingImageView extends View {
    private static final int DOTS = 3;
    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        dotRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asked for is two dot diameters, so each dot has a radius of space above and
        // below it.
        int height = (int) (dotRadius * 4);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lit dot comes from uptime, not a counter: at 1000 ms, 1000 / 300 = 3 and 3 % 3 = 0,
        // so dot 0 is lit; it moves on every 300 ms.
        int lit = (int) ((SystemClock.uptimeMillis() / STEP_MS) % DOTS);
        float gap = getWidth() / (float) (DOTS + 1);
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(i == lit ? 255 : 90);
            canvas.drawCircle(gap * (i + 1), getHeight() / 2f, dotRadius, paint);
        }
        // Redraws are scheduled only while the view is shown, so a hidden view stops its loop.
        if (isShown()) {
            postInvalidateDelayed(STEP_MS);
        }
    }
}
