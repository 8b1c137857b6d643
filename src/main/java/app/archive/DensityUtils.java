package app.archive;

import android.content.res.Resources;

/**
 * dp to pixel conversion without a Context, at the density of the device's display
 * (Resources.getSystem()). Rounds like ThemeUtil.dpToPx: to the nearest pixel.
 */
public abstract class DensityUtils {

    /** Pixels per dp of the display, e.g. 2.625 on a 420 dpi screen. */
    public static float pixelRatio = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(float dp) {
        return (int) (dpToPxFloat(dp) + (dp < 0 ? -0.5f : 0.5f));
    }

    public static float dpToPxFloat(float dp) {
        return dp * pixelRatio;
    }
}
