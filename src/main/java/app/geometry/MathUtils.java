/*
 * Static helpers for the geometry code: Euclidean distances between float or int points, array
 * sums and rounding.
 */
package app.geometry;

public abstract class MathUtils {

  public static float distance(float aX, float aY, float bX, float bY) {
    double xDiff = aX - bX;
    double yDiff = aY - bY;
    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
  }

  public static float integerDistance(int aX, int aY, int bX, int bY) {
    double xDiff = aX - bX;
    double yDiff = aY - bY;
    return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
  }

  public static int sum(int[] m) {
    int sum = 0;
    for (int i = 0; i < m.length; ++i) {
      sum += m[i];
    }
    return sum;
  }

  /**
   * Rounds its argument to the nearest int, with halves rounded away from zero.
   */
  public static int roundToInt(float d) {
    // Adds ±0.5 and then truncates toward zero, so 2.5 becomes 3.0 then 3, -2.5 becomes -3.0 then
    // -3, and 1.4 becomes 1.
    return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
  }
}
