/*
 * Draws a bitmap stretched to the drawable's bounds and clipped to a rounded rectangle. The bitmap
 * is painted through a BitmapShader. onBoundsChange rebuilds the shader's matrix to map the bitmap
 * onto the bounds, and draw fills the stored rectangle with that paint. With a null bitmap nothing
 * is drawn and the intrinsic size is -1.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn scaled to the drawable's bounds with rounded corners (the loading screen's game
 * icons).
 */
class RoundedBitmapDrawable extends Drawable {
    private final Bitmap bitmap;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private final int width;
    private final int height;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap, float cornerRadius) {
        this.bitmap = bitmap;
        this.cornerRadius = cornerRadius;
        int density = res.getDisplayMetrics().densityDpi;
        // Scaled from the bitmap's own density to the screen's; for example, a 100 px bitmap at
        // 160 dpi reports 300 on a 480 dpi screen.
        this.width = bitmap != null ? bitmap.getScaledWidth(density) : -1;
        this.height = bitmap != null ? bitmap.getScaledHeight(density) : -1;
        if (bitmap != null) {
            // The shader exists exactly when bitmap is non-null, which the getShader() call in
            // onBoundsChange relies on.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        // Zero-sized bitmaps are skipped because the scale below would divide by zero.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            Matrix matrix = new Matrix();
            // Each axis scales on its own, so the aspect ratio is not kept: a 50x100 bitmap in
            // 200x200 bounds scales by 4 and 2.
            matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            // Shader coordinates are canvas coordinates, so the bitmap's origin has to move to the
            // bounds' top-left corner.
            matrix.postTranslate(bounds.left, bounds.top);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
