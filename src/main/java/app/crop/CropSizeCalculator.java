/*
 * Picks a crop size that keeps the image's aspect ratio: landscape images take the target width,
 * while square or portrait ones take the width that matches the target height, cut to 1.2 times
 * the target width when too wide.
 */
package app.crop;

import android.content.Context;
import android.util.Size;

import app.logging.AppLogger;

public class CropSizeCalculator {
    private final int targetWidth;
    private final int targetHeight;
    private final int height;
    private final int width;
    private final Context context;

    public CropSizeCalculator(Context context, int width, int height, int targetWidth, int targetHeight) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }


    /**
     * Example: 1000x2000 with target 300x900 gives ratio 0.5 and width 450; (450-300)/450 ≈ 0.33
     * exceeds 0.2, so width becomes 360 and height 360/0.5 = 720.
     */
    public Size computeCropSize() {
        float imageRatio = (float) width / height;
        int cropWidth;

        if (width > height) {
            cropWidth = targetWidth;
        } else {
            cropWidth = (int) (targetHeight * imageRatio);
            float widthDiffPercent = (cropWidth - targetWidth) / (float) cropWidth;
            if (widthDiffPercent > 0.2f) {
                AppLogger.info("JoliGeneralCrop", "widthDiffPercent: " + widthDiffPercent);
                cropWidth = (int) (targetWidth * 1.2f);
                widthDiffPercent = (cropWidth - targetWidth) / (float) cropWidth;
                AppLogger.info("JoliGeneralCrop", "widthDiffPercent: " + widthDiffPercent);
            }
        }
        int cropHeight = (int) (cropWidth / imageRatio);
        return  new Size(cropWidth, cropHeight);
    }
}
