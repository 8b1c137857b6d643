/*
 * Host-implemented factory for the SDK's custom UI: loading views for games and mini-apps, exit
 * confirmation views for dramas and games, and membership detail views. The exit and membership
 * creators receive a controller object through which the created view reports the user's choice.
 * The use-host flags, all false by default, choose whether the host's exit and membership views
 * are used.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Drama UI 拓展接口
 */
public interface HostUIService {

    /**
     * 创建游戏loading页面
     * @param activity 上下文
     * @return 自定义游戏loading页面
     */
    AbsJoliLoadingView createGameLoadingView(@NonNull Context activity);


    /**
     * 创建小程序loading页面
     * @param activity 上下文
     * @return 自定义程序loading页面
     */
    AbsJoliLoadingView createMiniAppLoadingView(@NonNull Context activity);

    /**
     * 是否使用 HostUIService 返回的 exitGameConfirmView，默认false
     */
    default boolean useHostExitGameRecommend() {
        // Paired with createExitGameConfirmView, which has no default, so the host must implement
        // that method even while this flag stays false.
        return false;
    }

    /**
     * 是否使用 HostUIService 返回的 exitDramaConfirmView，默认false
     */
    default boolean useHostExitDramaRecommend() {
        // Gates createExitDramaGameConfirmView the same way; that creator also has no default.
        return false;
    }

    /**
     * 创建短剧退出确认弹窗
     */
    AbsDramaExitView createExitDramaGameConfirmView(Context activity, DramaDetailConfig config,IExternalGameController externalGameController, LayoutConfig layoutConfig);

    /**
     * 创建游戏退出确认弹窗
     */
    AbsGameExitView createExitGameConfirmView(Context activity, GameDetailConfig config,IExternalGameController externalGameController);

    /**
     * 是否使用主应用提供的会员详情弹窗，默认false
     */
    default boolean useHostMembership() {
        // Gates both membership creators, neither of which has a default implementation.
        return false;
    }

    /**
     * 创建短剧会员详情弹窗
     */
    AbsMembershipDetailView createDramaMembershipDetailConfirmView(@NonNull Context activity, MembershipConfig config, LayoutConfig layoutConfig, IExternalMembershipController controller);


    /**
     * 创建游戏会员详情弹窗
     */
    AbsMembershipDetailView createGameMembershipDetailConfirmView(@NonNull Context activity, MembershipConfig config, LayoutConfig layoutConfig,IExternalMembershipController controller);

}
