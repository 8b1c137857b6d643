package app.compat;

import android.view.WindowManager;

/** Sets how a window lays out around a display cutout (API 28+ field of the window attributes). */
public abstract class CutoutModeHelper {

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
