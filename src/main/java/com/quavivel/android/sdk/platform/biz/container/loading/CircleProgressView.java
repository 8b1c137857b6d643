/*
 * Draws a circular progress ring: a white full circle as the track and, on top of it, a purple arc
 * with round caps whose sweep follows the progress value. setProgress clamps the value to the
 * range 0 to 1 and requests a redraw.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条的View
 * 从0到360度绘制圆形
 *
 */
public class CircleProgressView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private float progress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        // 底色圆#FFFFFF
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#ffffff"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(11);

        // 进度弧#7E41FF
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#7e41ff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(11);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算圆形区域
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float radius = center - trackPaint.getStrokeWidth() / 2f;

        // 圆心坐标和绘制区域
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(
                cx - radius,
                cy - radius,
                cx + radius,
                cy + radius
        );

        // 绘制底色圆环 #FFFFFF
        canvas.drawArc(oval, 0, 360, false, trackPaint);

        // 绘制进度弧
        canvas.drawArc(oval, -90, progress * 360, false, progressPaint);

    }

    /**
     * Values outside the range are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
     */
    public void setProgress(float progress) {
        // 限制进度范围在0-1之间
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate(); // 触发重绘
    }

}
