/*
 * Settings holder with public mutable fields. Every constructor sets isExitedFrom to false, and
 * the shorter ones chain down to the three-argument constructor. The static create methods mirror
 * those constructors.
 */
package com.quavivel.android.sdk.platform.api;

/**
 * 会员配置
 */

public class MembershipConfig {

    public boolean isShowAds;

    public long delayMillis;

    public String sourc;

    public boolean isExitedFrom;

    /**
     * Defaults: ads shown, no delay, sourc null.
     */
    public MembershipConfig() {
        this.isShowAds = true;
        this.delayMillis = 0L;
        this.sourc = null;
        this.isExitedFrom = false;
    }

    public MembershipConfig(boolean isShowAds, long delayMillis, String sourc) {
        this.isExitedFrom = false;
        this.isShowAds = isShowAds;
        this.delayMillis = delayMillis;
        this.sourc = sourc;
    }

    public MembershipConfig(boolean isShowAds, long delayMillis) {
        this(isShowAds, delayMillis, null);
    }

    /**
     * With only a delay, ads stay on: new MembershipConfig(500) gives isShowAds true, delayMillis
     * 500 and sourc null.
     */
    public MembershipConfig(long delayMillis) {
        this(true, delayMillis);
    }

    public MembershipConfig(boolean isShowAds) {
        this(isShowAds, 0L);
    }

    public static MembershipConfig create(boolean isShowAds) {
        return new MembershipConfig(isShowAds);
    }

    public static MembershipConfig create(boolean isShowAds, long delayMillis) {
        return new MembershipConfig(isShowAds, delayMillis);
    }

    public static MembershipConfig create(boolean isShowAds, long delayMillis, String sourc) {
        return new MembershipConfig(isShowAds, delayMillis, sourc);
    }
}
