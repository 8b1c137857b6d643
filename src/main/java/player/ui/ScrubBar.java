/*
 * Draws a seek bar on a canvas and turns touches into positions. progress is kept as 0–100, while
 * setProgress and ScrubListener use a 0–1 fraction. A touch sets scrubbing, and setProgress drops
 * player updates until the finger lifts. setBuffering starts or cancels an endlessly repeating
 * animator whose value, held in shimmerPosition, moves a white band across the filled part of the
 * track on each redraw; attach and detach restart and stop that animator.
 */
package player.ui;

import executor.BackgroundExecutor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A custom progress bar (ScrubBar) that functions as a slider, supporting buffering state and user interaction.
 *
 * <p>This view displays the playback progress as a filled bar on a track, with an optional animated
 * shimmer effect to indicate a buffering or loading state. It also allows the user to
 * manually "scrub" to a different position by dragging the thumb.</p>
 *
 * <p>Features include:</p>
 * <ul>
 * <li>A visual progress indicator (filled track) and a draggable thumb.</li>
 * <li>A buffering animation (shimmering fill) that can be toggled.</li>
 * <li>Support for touch interaction to scrub through content.</li>
 * <li>An {@link ScrubListener} to notify about user scrub gestures.</li>
 * </ul>
 *
 */
public class ScrubBar extends View {

    // 配置
    private final float defaultWidth = 274; // 默认宽度 (dp)
    private final float minHeight = 2;      // 轨道高度
    private final float thumbRadiusDp = 8;  // 滑块直径
    private float progress = 0f;     // 0~100
    private Paint trackPaint;
    private Paint progressPaint;
    /**
     * Also fills the centre dot drawn when the view is too narrow for a track.
     */
    private Paint bufferPaint;
    private float trackHeight;
    private float thumbRadius;
    private Paint shimmerPaint;
    private ValueAnimator animator;
    /**
     * Milliseconds for one shimmer sweep; change it through setAnimationDuration so that a running
     * animator follows.
     */
    private long animationDuration = 1500;
    // Android 缓冲动画变量
    private float shimmerPosition = -1.0f;
    private boolean buffering = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, setProgress returns
     * early.
     */
    private boolean scrubbing = false;
    private ScrubListener scrubListener;
    // 可重用对象
    private final Path clipPath = new Path();
    /**
     * Reused for the track, the fill and the shimmer clip, so onDraw allocates no rectangles per
     * frame.
     */
    private final RectF trackRect = new RectF();

    public ScrubBar(Context context) {
        this(context, null);
    }

    public ScrubBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrubBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private float dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return dp * density;
    }

    private void drawShimmer(Canvas canvas, float top, float bottom, float width) {
        // Maps shimmerPosition from −1..1 onto 0..width, so −1 puts the band's centre at 0 and 1
        // puts it at width. The gradient reaches half a width to each side, white in the middle
        // and transparent at its ends, and CLAMP keeps everything beyond those ends transparent.
        // For example, width 200 at position 0 gives a gradient from 0 to 200 peaking at 100.
        float shimmerCenter = ((shimmerPosition + 1f) * width) / 2f;
        float gradientWidth = width / 2f;

        LinearGradient shader = new LinearGradient(shimmerCenter - gradientWidth, 0f, shimmerCenter + gradientWidth, 0f, new int[]{Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);

        shimmerPaint.setShader(shader);
        // 在整个剪切区域内画矩形，着色器负责形状过渡
        canvas.drawRect(0f, top, width, bottom, shimmerPaint);
    }

    private void init(Context context) {
        // Track paint (透明白)
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 40% white: alpha 255 × 0.4 = 102.
        trackPaint.setColor(Color.argb((int) (255 * 0.4f), 255, 255, 255));
        trackPaint.setStyle(Paint.Style.FILL);

        // Progress paint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);

        // Thumb paint
        bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bufferPaint.setColor(Color.WHITE);
        bufferPaint.setStyle(Paint.Style.FILL);

        // Shimmer paint reused
        shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shimmerPaint.setStyle(Paint.Style.FILL);

        trackHeight = dpToPx(minHeight);
        thumbRadius = dpToPx(thumbRadiusDp) / 2f; // 圆心半径 = 直径/2

        // 初始化 shimmer 动画
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shimmerPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    private void seekToX(float touchX) {
        // Keeps a thumb radius free at each end so the thumb centre stays on the track. For
        // example, with width 300 and radius 12 the usable width is 276, and a touch at 150 gives
        // (150 − 12) / 276 = 0.5, so progress is 50 and onScrubMove receives 0.5. A touch left of
        // 12 clamps to 0.
        float usableWidth = getWidth() - thumbRadius - thumbRadius;
        if (usableWidth <= 0) return;
        float progressX = touchX - thumbRadius;
        float ratio = progressX / usableWidth;
        ratio = Math.max(0, Math.min(ratio, 1));
        progress = ratio * 100.f;

        if (this.scrubListener != null) {
            this.scrubListener.onScrubMove(progress / 100.0f);
        }

        invalidate();
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the shimmer if buffering was turned on while detached, or after
        // onDetachedFromWindow cancelled the animator.
        if (buffering && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getWidth();
        float h = getHeight();
        float centerY = h / 2f;
        float top = centerY - trackHeight / 2f;
        float bottom = centerY + trackHeight / 2f;
        float left = thumbRadius;
        float right = w - thumbRadius;
        float usableWidth = right - left;
        // A width no greater than two thumb radii leaves no room for a track, so only a centre dot
        // is drawn.
        if (usableWidth <= 0) {
            // 画一个中心圆
            canvas.drawCircle(w / 2f, centerY, thumbRadius, bufferPaint);
            return;
        }

        float corner = trackHeight / 2f;

        // ==== 轨道整体 ====
        trackRect.set(left, top, right, bottom);
        canvas.drawRoundRect(trackRect, corner, corner, trackPaint);

        float progressFraction = progress / 100f;
        float progressX = left + usableWidth * progressFraction;

        // At zero progress, buffering shimmers the whole track, and no fill is drawn when not
        // buffering.
        boolean showProgress = progress > 0f;

        if (buffering) {
            // 缓冲进度宽度：已有 progressX 若无进度则用 right
            float bufLeft = left;
            // While buffering, the shimmer replaces the white fill. It is clipped to a rounded
            // rectangle matching the track ends, and although it is drawn across the full view
            // width, the clip trims it.
            float bufRight = showProgress ? progressX : right;
            canvas.save();
            clipPath.reset();
            trackRect.set(bufLeft, top, bufRight, bottom);
            clipPath.addRoundRect(trackRect, corner, corner, Path.Direction.CW);
            canvas.clipPath(clipPath);
            drawShimmer(canvas, top, bottom, w);
            canvas.restore();
        } else {
            // 非 buffering 状态，绘制实际进度
            if (showProgress) {
                trackRect.set(left, top, progressX, bottom);
                canvas.drawRoundRect(trackRect, corner, corner, progressPaint);
            }
        }

        // ==== 画中间的圆 ====
        canvas.drawCircle(progressX, centerY, thumbRadius, bufferPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 24 dp, whatever the height spec asks. For width, EXACTLY takes the
        // given size, AT_MOST caps the 274 dp default at the limit, and UNSPECIFIED takes 274 dp.
        // For example, at density 2 the default is 548 px, so AT_MOST 400 yields 400.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        if (mode == MeasureSpec.EXACTLY) {
            width = size;
        } else {
            int defaultPx = (int) dpToPx(defaultWidth);
            width = (mode == MeasureSpec.AT_MOST) ? Math.min(defaultPx, size) : defaultPx;
        }
        setMeasuredDimension(width, (int) dpToPx(24));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touch unconsumed.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                if (getParent() != null) {
                    // Stops ancestors, such as scrolling containers, from taking over the drag
                    // until the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekToX(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    seekToX(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the scrub only once: the parent may intercept touches again, and onScrubEnd
                // reports the final fraction.
                if (scrubbing) {
                    scrubbing = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (scrubListener != null) {
                        scrubListener.onScrubEnd(progress / 100.0f); // Notify end of scrub
                    }

                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // ---- 动画控制 ----

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
        if (animator != null) {
            animator.setDuration(animationDuration);
        }
    }

    public void setBuffering(final boolean buffering) {
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread (the animator needs a Looper thread). Setting the
                // current value again does nothing.
                if (ScrubBar.this.buffering == buffering) return;
                ScrubBar.this.buffering = buffering;
                if (buffering) {
                    if (animator != null && !animator.isStarted()) {
                        animator.start();
                    }
                } else {
                    if (animator != null && animator.isStarted()) {
                        animator.cancel();
                    }
                }
                invalidate();
            }
        });
    }

    public void setOnScrubListener(ScrubListener listener) {
        this.scrubListener = listener;
    }

    public void setProgress(float value) {
        // Drops updates during a drag, so playback positions don't pull the thumb away from the
        // finger. The input is a 0–1 fraction: 0.37 becomes 37, and 1.5 clamps to 100.
        if (scrubbing) return;
        float clamped = Math.max(0, Math.min(value, 1));
        float newProgress = clamped * 100f;
        if (progress == newProgress) {
            return;
        }
        this.progress = newProgress;
        invalidate();
    }

    public interface ScrubListener {

        /**
         * Called once for each ACTION_UP or ACTION_CANCEL that ends a drag, with the final 0–1
         * fraction.
         */
        void onScrubEnd(float progress);

        /**
         * Called on ACTION_DOWN and on each ACTION_MOVE that follows it, with the new 0–1
         * fraction.
         */
        void onScrubMove(float progress);
    }
}
