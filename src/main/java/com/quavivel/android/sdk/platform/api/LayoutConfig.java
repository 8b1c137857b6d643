/*
 * Holds one immutable bottom margin. The no-argument constructor sets it to 0, and create is a
 * shorthand for the int constructor.
 */
package com.quavivel.android.sdk.platform.api;

/**
 * 更改 layout 配置
 */
public class LayoutConfig {

    private final int bottomMargin;


    public LayoutConfig() {
        this.bottomMargin = 0;
    }

    public LayoutConfig(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public static LayoutConfig create(int bottomMargin) {
        return new LayoutConfig(bottomMargin);
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
