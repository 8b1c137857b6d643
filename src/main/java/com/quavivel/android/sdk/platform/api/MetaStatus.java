/*
 * Three states for a game: OK, INVALID or NETWORK_ERROR.
 */
package com.quavivel.android.sdk.platform.api;

/**
 * 游戏的状态
 */

public enum MetaStatus {

    OK,
    INVALID,
    NETWORK_ERROR

}
