/*
 * Declares an empty abstract subclass of androidx PagerAdapter; subclasses supply its abstract
 * methods.
 */
package com.quavivel.android.sdk.platform.common.uicomponents.feed.verticalviewpager;

public abstract class VerticalPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
