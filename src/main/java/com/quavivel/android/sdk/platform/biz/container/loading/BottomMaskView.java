/*
 * Full-size frame for a mask along the bottom of the game loading page; it sets its own layout
 * params when constructed and only logs the new orientation on configuration changes.
 */
package com.quavivel.android.sdk.platform.biz.container.loading;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.logging.AppLogger;

/**
 * 游戏加载页下面的蒙层
 *
 */
public class BottomMaskView extends FrameLayout {

    public BottomMaskView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;

        // Set in the constructor, so a parent that adds this view without params keeps
        // MATCH_PARENT size and bottom gravity.
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.info("JoliLoadingBottomMask", "new Config" + newConfig.orientation);

    }
}
