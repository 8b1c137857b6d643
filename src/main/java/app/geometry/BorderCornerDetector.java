package app.geometry;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

/**
 * Finds the corners of a black region in an image. A box around a start point is grown in all
 * four directions until each of its borders is white; the corners are then searched along short
 * diagonals inside the box.
 */
public final class BorderCornerDetector {
  private final BitMatrix image;
  private final int height;
  private final int width;
  /**
   * Starting box with inclusive bounds. detect() grows local copies, so every call starts again
   * from this same box.
   */
  private final int left;
  private final int right;
  private final int top;
  private final int bottom;

  /**
   * Uses a square box of size 10 centred in the image.
   * 
   * @param image image to be processed
   * @throws NotFoundException if the box does not fit inside the image
   */
  public BorderCornerDetector(BitMatrix image) throws NotFoundException {
    // Size 10 gives a half-size of 5, so the box spans centre ±5 and is 11 pixels wide.
    this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
  }

  /**
   * A square box crop of the image is taken such that the box has (centerX, centerY) as
   * its center and the box size is initSize.
   * 
   * @param image image to be processed
   * @throws NotFoundException if the box does not fit inside the image
   */
  public BorderCornerDetector(BitMatrix image, int initSize, int centerX, int centerY)
      throws NotFoundException {
    this.image = image;
    height = image.getHeight();
    width = image.getWidth();

    // An odd initSize rounds down: 7 gives a half-size of 3, so the box spans centre-3 to
    // centre+3.
    int halfsize = initSize / 2;
    left = centerX - halfsize;
    right = centerX + halfsize;
    top = centerY - halfsize;
    bottom = centerY + halfsize;

    // Bounds are inclusive, so bottom and right must stay strictly below height and width.
    if (top < 0 || left < 0 || bottom >= height || right >= width) {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * Whatever the argument order, the result is always ordered topLeft, bottomLeft, topRight,
   * bottomRight.
   */
  private ResultPoint[] computeCorners(ResultPoint bottomRight, ResultPoint bottomLeft,
      ResultPoint topRight, ResultPoint topLeft) {
    float x1 = bottomRight.getX();
    float y1 = bottomRight.getY();
    float x2 = bottomLeft.getX();
    float y2 = bottomLeft.getY();
    float x3 = topRight.getX();
    float y3 = topRight.getY();
    float x4 = topLeft.getX();
    float y4 = topLeft.getY();

    // each corner is shifted by one pixel; the direction depends on the half of the image
    if (x1 < width / 2.0f) {
      // The branch depends only on whether the bottom-right corner lies left of the image's
      // horizontal centre.
      return new ResultPoint[] {
          new ResultPoint(x4 - 1.0f, y4 + 1.0f),
          new ResultPoint(x2 + 1.0f, y2 + 1.0f),
          new ResultPoint(x3 - 1.0f, y3 - 1.0f),
          new ResultPoint(x1 + 1.0f, y1 - 1.0f)
      };
    }

    return new ResultPoint[] {
        new ResultPoint(x4 + 1.0f, y4 + 1.0f),
        new ResultPoint(x2 + 1.0f, y2 - 1.0f),
        new ResultPoint(x3 - 1.0f, y3 + 1.0f),
        new ResultPoint(x1 - 1.0f, y1 - 1.0f)
    };
  }

  /**
   * Both ends are inclusive. true is used for the top and bottom borders, where start..end spans
   * left..right; false is used for the left and right borders.
   */
  private boolean containsBlackInRange(int start, int end, int other, boolean inColumns) {
    if (inColumns) {
      for (int y = start; y <= end; y++) {
        if (image.get(y, other)) {
          return true;
        }
      }
    } else {
      for (int x = start; x <= end; x++) {
        if (image.get(other, x)) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Grows the box until all four borders are white, then locates the four corners of the black
   * region inside it.
   * @return {@link ResultPoint}[] the four corners
   * @throws NotFoundException if the box leaves the image or a corner is not found
   */
  public ResultPoint[] detect() throws NotFoundException {
    int left = this.left;
    int right = this.right;
    int top = this.top;
    int bottom = this.bottom;

    boolean sizeExceeded = false;
    boolean foundOnRight = false;
    boolean foundOnBottom = false;
    boolean foundOnLeft = false;
    boolean foundOnTop = false;
    boolean expanded = true;

    // Each pass grows right, bottom, left and top in that order. A later side can put black on an
    // earlier border, so passes repeat until none grows.
    while (expanded) {
      expanded = false;

      // grow to the right until the right border is white
      boolean rightHasBlack = true;
      // Until black is first seen, the border moves outward even over white. After that it stops
      // at the first white line.
      while ((rightHasBlack || !foundOnRight) && right < width) {
        rightHasBlack = containsBlackInRange(top, bottom, right, false);
        if (rightHasBlack) {
          right++;
          foundOnRight = true;
          expanded = true;
          continue;
        }
        if (!foundOnRight) {
          right++;
        }
      }

      // If any side reaches the image edge, the remaining sides are skipped and the search fails.
      if (right < width) {
        // grow downwards until the bottom border is white
        boolean bottomHasBlack = true;
        while ((bottomHasBlack || !foundOnBottom) && bottom < height) {
          bottomHasBlack = containsBlackInRange(left, right, bottom, true);
          if (bottomHasBlack) {
            bottom++;
            foundOnBottom = true;
            expanded = true;
            continue;
          }
          if (!foundOnBottom) {
            bottom++;
          }
        }

        if (bottom < height) {
          // grow to the left until the left border is white
          boolean leftHasBlack = true;
          while ((leftHasBlack || !foundOnLeft) && left >= 0) {
            leftHasBlack = containsBlackInRange(top, bottom, left, false);
            if (leftHasBlack) {
              left--;
              foundOnLeft = true;
              expanded = true;
              continue;
            }
            if (!foundOnLeft) {
              left--;
            }
          }

          if (left >= 0) {
            // grow upwards until the top border is white
            boolean topHasBlack = true;
            while ((topHasBlack || !foundOnTop) && top >= 0) {
              topHasBlack = containsBlackInRange(left, right, top, true);
              if (topHasBlack) {
                top--;
                expanded = true;
                foundOnTop = true;
                continue;
              }
              if (!foundOnTop) {
                top--;
              }
            }

            // All four sides are inside the image; another pass runs only if some side grew.
            if (top >= 0) {
              continue;
            }
          }
        }
      }

      // Reached only when a side left the image.
      sizeExceeded = true;
      break;
    }

    if (sizeExceeded) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Diagonals are tried at growing distance i from each corner, and i stays below the box width.
    // The same limit is used in the vertical direction.
    int shift = right - left;

    ResultPoint bottomLeft = null;
    for (int i = 1; bottomLeft == null && i < shift; i++) {
      // The segment cuts across the bottom-left corner; i=1 is the cut closest to the corner.
      bottomLeft = findPointOnLine(left, bottom - i, left + i, bottom);
    }

    if (bottomLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topLeft = null;
    for (int i = 1; topLeft == null && i < shift; i++) {
      topLeft = findPointOnLine(left, top + i, left + i, top);
    }

    if (topLeft == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint topRight = null;
    for (int i = 1; topRight == null && i < shift; i++) {
      topRight = findPointOnLine(right, top + i, right - i, top);
    }

    if (topRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    ResultPoint bottomRight = null;
    for (int i = 1; bottomRight == null && i < shift; i++) {
      bottomRight = findPointOnLine(right, bottom - i, right - i, bottom);
    }

    if (bottomRight == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    return computeCorners(bottomRight, bottomLeft, topRight, topLeft);
  }

  /**
   * Walks along the segment from (x1, y1) to (x2, y2) and returns the first black pixel.
   * 
   * @return the black point if found, else null
   */
  private ResultPoint findPointOnLine(float x1, float y1, float x2, float y2) {
    // (x1, y1) and (x2, y2) are end points of the line
    int dist = MathUtils.roundToInt(MathUtils.distance(x1, y1, x2, y2));
    float xStep = (x2 - x1) / (float) dist;
    float yStep = (y2 - y1) / (float) dist;
    // The end point itself is never sampled. For i=3 the distance is 4.24, so dist is 4 and steps
    // 0..3 stop three quarters of the way along.
    for (int step = 0; step < dist; step++) {
      int x = MathUtils.roundToInt(x1 + step * xStep);
      int y = MathUtils.roundToInt(y1 + step * yStep);
      if (image.get(x, y)) {
        return new ResultPoint(x, y);
      }
    }
    return null;
  }

}
