package com.quavivel.android.sdk.platform.biz.container.loading;

import app.archive.DensityUtils;

/**
 * Each value is dp converted to px at call time, so it follows the current density. Negative
 * inputs give negative pixel offsets. getDpInt180, getDpInt180Alt and getDpInt180Second return the
 * same value.
 */
public abstract class LoadingDimens {
    public static float getDpFloat250() {
        return DensityUtils.dpToPxFloat(250f);
    }

    public static int getDpInt160() {
        return DensityUtils.dpToPx(160f);
    }

    public static int getDpInt10() {
        return DensityUtils.dpToPx(10f);
    }

    public static int getDpInt180() {
        return DensityUtils.dpToPx(180f);
    }

    public static int getDpInt40() {
        return DensityUtils.dpToPx(40f);
    }

    public static float getDpFloat40() {
        return DensityUtils.dpToPxFloat(40f);
    }

    public static int getDpIntMinus70() {
        return DensityUtils.dpToPx(-70f);
    }

    public static int getDpIntMinus60() {
        return DensityUtils.dpToPx(-60f);
    }

    public static int getDpInt180Alt() {
        return DensityUtils.dpToPx(180f);
    }

    public static int getDpIntMinus190() {
        return DensityUtils.dpToPx(-190f);
    }

    public static float getDpFloat16() {
        return DensityUtils.dpToPxFloat(16f);
    }

    public static int getDpInt80() {
        return DensityUtils.dpToPx(80f);
    }

    public static float getDpFloat60() {
        return DensityUtils.dpToPxFloat(60f);
    }

    public static int getDpInt180Second() {
        return DensityUtils.dpToPx(180f);
    }

    /** Top of the banner when the recommendations show under it (the banner's AD_AND_RECOMMEND offset). */
    public static float getRecommendBaseY() {
        return DensityUtils.dpToPxFloat(40f);
    }

    /** Height of the loading banner (a medium rectangle) before it is laid out. */
    public static float getDefaultBannerHeight() {
        return DensityUtils.dpToPxFloat(250f);
    }

    /** Space between the banner and the recommendation panel. */
    public static float getRecommendGap() {
        return DensityUtils.dpToPxFloat(16f);
    }

    /** How far below its target the recommendation panel starts its entry. */
    public static float getRecommendEnterOffset() {
        return DensityUtils.dpToPxFloat(60f);
    }
}
