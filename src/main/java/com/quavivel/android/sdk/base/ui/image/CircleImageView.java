/*
 * Draws the image clipped to a circle centred in the view, with an optional ring on top. onDraw
 * builds the clip path, lets ImageView paint inside it, then strokes the border with borderPaint.
 * The two setters keep borderPaint's colour and width in step with the fields before they request
 * a redraw.
 */
package com.quavivel.android.sdk.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class CircleImageView extends ImageView {

  private float borderWidth = 0;
  private int borderColor = Color.TRANSPARENT;

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path clipPath;

  public CircleImageView(@NonNull Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.clipPath = new Path();
    // Software rendering keeps clipPath with a circular path working on hardware-accelerated
    // canvases from before API 18, which do not support it.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  public int getBorderColor() {
    return borderColor;
  }

  public float getBorderWidth() {
    return borderWidth;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {

      // The radius is half the shorter side, so a 100x60 view gets 30 and the circle touches only
      // its top and bottom edges.
      float radius = Math.max(0, Math.min(getWidth(), getHeight()) / 2f);

      final float drawableRadius = Math.max(0, radius);
      final float centerX = (getWidth()) / 2f;
      final float centerY = (getHeight()) / 2f;

      // Clip
      clipPath.reset();
      clipPath.addCircle(centerX, centerY, drawableRadius, Path.Direction.CW);
      canvas.clipPath(clipPath);

      // Draw image
      super.onDraw(canvas);

      // Draw border
      if (borderWidth > 0 && borderColor != Color.TRANSPARENT) {
        // A stroke is centred on its path, so moving the radius in by half the width keeps the
        // ring inside the clip: radius 30 with width 4 draws at 28 and covers 26 to 30.
        canvas.drawCircle(centerX, centerY, drawableRadius - borderWidth / 2, borderPaint);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    this.borderPaint.setColor(this.borderColor);
    // The border shows only once the width is also above zero and the colour is not transparent.
    invalidate();
  }

  public void setBorderWidth(float borderWidth) {
    this.borderWidth = borderWidth;
    this.borderPaint.setStrokeWidth(this.borderWidth);
    invalidate();
  }
}
