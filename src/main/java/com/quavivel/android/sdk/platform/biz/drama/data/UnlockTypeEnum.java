/*
 * Parses unlock type names into constants by upper-casing and looking up the constant name. Names
 * that match none give UNKNOWN.
 */
package com.quavivel.android.sdk.platform.biz.drama.data;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum UnlockTypeEnum {
    /**
     * 免费
     */
    FREE,

    /**
     * 广告
     */
    ADS,

    /**
     * 付费
     */
    PAY,

    /**
     * 金币
     */
    JOLI_COIN,

    /**
     * 钻石
     */
    JOLI_GEM,

    /**
     * 订阅
     */
    SUBSCRIPTION,

    /**
     * 未知解锁类型
     */
    UNKNOWN;

    @NonNull
    public static UnlockTypeEnum fromString(@NonNull String type) {
        try {
            // Locale.ROOT keeps the upper-casing independent of the device language. Example:
            // "joli_coin" gives JOLI_COIN, while "coin" throws and falls through to UNKNOWN.
            return UnlockTypeEnum.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UnlockTypeEnum.UNKNOWN;
        }
    }
}
