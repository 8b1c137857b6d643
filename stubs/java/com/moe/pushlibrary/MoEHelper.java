package com.moe.pushlibrary;

import android.content.Context;

import com.moengage.core.analytics.MoEAnalyticsHelper;

/** Stand-in for MoEngage's MoEHelper (com.moengage:* is not served): logoutUser forgets the identified user and its attributes. */
public final class MoEHelper {
    private static final MoEHelper INSTANCE = new MoEHelper();

    private MoEHelper() {
    }

    public static MoEHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void logoutUser() {
        MoEAnalyticsHelper.resetForLogout();
    }
}
