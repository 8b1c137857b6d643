/*
 * Lets a host exit view either leave the game or cancel and stay.
 */
package com.quavivel.android.sdk.platform.api;

public interface IExternalGameController {

    /**
     * 退出游戏
     */
    void exitGame();

    /**
     * 取消退出
     */
    void cancel();

}
