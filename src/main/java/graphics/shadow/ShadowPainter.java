/*
 * Paints soft shadows for a shape: a linear gradient along an edge and a radial gradient around a
 * corner. Both fade between three alpha levels of one base colour set by setShadowColors. Each
 * draw method takes a transform and a rect in local coordinates, changes that rect in place, and
 * saves and restores the canvas around its drawing.
 */
package graphics.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/// Paints a shadow along the edges and corners of a shape.
public class ShadowPainter {
  /**
   * Three tints of the base colour; shadowColor is the darkest and shadowEndColor has zero alpha.
   */
  private int shadowEndColor;
  private int shadowMidColor;
  private int shadowColor;

  public ShadowPainter() {
   this(Color.BLACK);
  }

  public ShadowPainter(@ColorInt final int color) {
    // Field initializers such as shadowPaint run before this body, so setShadowColors can use it
    // even though it is declared further down.
    setShadowColors(color);

    clipPaint = new Paint();
    clipPaint.setColor(Color.TRANSPARENT);

    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);
    // Copies cornerPaint's dither flag and fill style.
    edgePaint = new Paint(cornerPaint);
  }

  public void drawCorner(
      final Canvas canvas,
      final Matrix transform,
      final RectF rect,
      final int shadow,
      final float startingAngle,
      final float endAngle) {
    // A negative sweep keeps the rect and puts the dark colour at its rim. Otherwise the corner
    // wedge is built from the rect first, then the rect grows outward by shadow, so the gradient
    // is darkest at the original arc and fades out.
    final boolean drawClockwise = endAngle < 0;
    final Path cornerPath = this.cornerPath;
    if (drawClockwise) {
      CORNER_COLORS[0] = 0;
      CORNER_COLORS[1] = shadowEndColor;
      CORNER_COLORS[2] = shadowMidColor;
      CORNER_COLORS[3] = shadowColor;
    } else {
      cornerPath.rewind();
      cornerPath.moveTo(rect.centerX(), rect.centerY());
      cornerPath.arcTo(rect, startingAngle, endAngle);
      cornerPath.close();
      rect.inset(-shadow, -shadow);
      CORNER_COLORS[0] = 0;
      CORNER_COLORS[1] = shadowColor;
      CORNER_COLORS[2] = shadowMidColor;
      CORNER_COLORS[3] = shadowEndColor;
    }
    final float radius = rect.width() / 2f;
    // A zero or negative width returns before any shader or canvas change.
    if (radius <= 0) return;
    // Example: an inset width of 40 gives radius 20; with shadow 5, corePos is 0.75 and the middle
    // stop is 0.875, so the centre stays transparent up to 75% of the radius.
    final float corePos = 1 - shadow / radius;
    CORNER_POSITIONS[1] = corePos;
    CORNER_POSITIONS[2] = (1 - corePos) / 2 + corePos;
    final Paint cornerPaint = this.cornerPaint;
    final RadialGradient gradient =
        new RadialGradient(
            rect.centerX(),
            rect.centerY(),
            radius,
            CORNER_COLORS,
            CORNER_POSITIONS,
            Shader.TileMode.CLAMP);
    cornerPaint.setShader(gradient);
    canvas.save();
    canvas.concat(transform);
    // Scaling y by height over width stretches the circular gradient to fit an elliptical corner.
    canvas.scale(1f, rect.height() / rect.width());
    if (!drawClockwise) {
      // Clipping out the original wedge keeps the shadow outside the shape's corner.
      canvas.clipPath(cornerPath, Region.Op.DIFFERENCE);
      canvas.drawPath(cornerPath, clipPaint);
    }
    canvas.drawArc(rect, startingAngle, endAngle, true, cornerPaint);
    canvas.restore();
  }

  public void drawEdge(
      final Canvas canvas, final Matrix transform, final RectF rect, final int shadow) {
    // The top moves up by shadow and the bottom ends where it started. Example: top 10, bottom 30,
    // shadow 4 gives top 6, bottom 30, with a gradient that is transparent at the top and darkest
    // at the bottom.
    rect.bottom += shadow;
    rect.offset(0, -shadow);
    EDGE_COLORS[0] = shadowEndColor;
    EDGE_COLORS[1] = shadowMidColor;
    EDGE_COLORS[2] = shadowColor;
    edgePaint.setShader(
        new LinearGradient(
            rect.left,
            rect.top,
            rect.left,
            rect.bottom,
            EDGE_COLORS,
            EDGE_POSITIONS,
            Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(rect, edgePaint);
    canvas.restore();
  }

  public Paint getShadowPaint() {
    return shadowPaint;
  }

  public void setShadowColors(final int color) {
    // Keeps the colour's RGB and sets alpha 0x44, 0x14 and 0 for the three tints; shadowPaint is
    // painted solid in the darkest one.
    shadowPaint.setColor(shadowColor = ColorUtils.setAlphaComponent(color, 0x44));
    shadowMidColor = ColorUtils.setAlphaComponent(color, 0x14);
    shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
  }

  /**
   * Static, so every instance shares it; each draw call rewrites it before use.
   */
  private static final int[] EDGE_COLORS = new int[3];

  private static final float[] EDGE_POSITIONS = {0, 0.5f, 1};

  private static final int[] CORNER_COLORS = new int[4];

  /**
   * Stops 1 and 2 are overwritten in drawCorner from the shadow width.
   */
  private static final float[] CORNER_POSITIONS = {0, 0, 0.5f, 1};

  private final Path cornerPath = new Path();
  private final Paint clipPaint;

  private final Paint shadowPaint = new Paint();
  private final Paint cornerPaint;
  private final Paint edgePaint;
}
