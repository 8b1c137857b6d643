/*
 * Maps age-rating strings to constants by comparing them, ignoring case, with each constant's
 * stored string. Null or unmatched input gives UNKNOWN.
 */
package com.quavivel.android.sdk.platform.biz.drama.data;

import androidx.annotation.NonNull;

public enum ContentRatingsEnum {
    /**
     * 年龄分级 - 16 岁以上
     */
    RATING_16_PLUS("16+"),

    /**
     * 年龄分级 - 18 岁以上
     */
    RATING_18_PLUS("18+"),

    /**
     * 年龄分级 - 13 岁以上
     */
    RATING_13_PLUS("13+"),

    /**
     * PG 分级
     */
    PG("PG"),

    /**
     * 未知的 ContentRatings 值
     */
    UNKNOWN("UNKNOWN");

    private final String stringValue;

    ContentRatingsEnum(String stringValue) {
        this.stringValue = stringValue;
    }


    @NonNull
    public static ContentRatingsEnum fromString(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        // Examples: "pg" gives PG, "18+" gives RATING_18_PLUS, and "R" gives UNKNOWN.
        for (ContentRatingsEnum ratings : ContentRatingsEnum.values()) {
            if (ratings.stringValue.equalsIgnoreCase(value)) {
                return ratings;
            }
        }
        return UNKNOWN;
    }

    /**
     * 获取配置分级的字符串值
     *
     * @return 配置分级的字符串值
     */
    public String getStringValue() {
        return stringValue;
    }
}
