package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 小游戏&H5游戏退出确认弹窗
 */
public abstract class AbsGameExitView extends FrameLayout {

    /**
     * Built by HostUIService.createExitGameConfirmView. All three values passed to updateGameInfo
     * are non-null.
     */
    public AbsGameExitView(@NonNull Context context) {
        super(context);
    }

    /**
     * 更新游戏信息
     *
     * @param gameId   游戏id
     * @param gameName 游戏名称
     * @param gameIcon 游戏 icon
     */
    public abstract void updateGameInfo(@NonNull String gameId, @NonNull String gameName, @NonNull String gameIcon);
}
