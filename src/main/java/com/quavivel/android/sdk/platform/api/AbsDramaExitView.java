package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 退出页面 View
 */
public abstract class AbsDramaExitView extends FrameLayout {


    /**
     * Built by HostUIService.createExitDramaGameConfirmView. updateDramaInfo fills it when the
     * exit confirmation is shown, and all its strings are non-null.
     */
    public AbsDramaExitView(@NonNull Context context) {
        super(context);
    }

    /**
     * 更新玩短剧信息，在展示短剧退出确认弹窗时调用
     *
     * @param dramaId      短剧 id
     * @param dramaName    短剧名称
     * @param dramaCover   短剧封面
     * @param dramaDomain  短剧域名
     * @param episodeIndex 短剧第几集
     */
    public abstract void updateDramaInfo(@NonNull String dramaId, @NonNull String dramaName, @NonNull String dramaCover, @NonNull String dramaDomain, int episodeIndex);
}
