/*
 * Declares an empty abstract class with no declared members.
 */
package com.quavivel.android.sdk.platform.common.uicomponents.feed.verticalviewpager;

public abstract class VerticalPagerBase {
}
