package com.moengage.core.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MoEngage's MoEAnalyticsHelper (com.moengage:* is not served): the user the app identified and the
 * attributes it set, kept in memory for the session until MoEHelper.logoutUser drops them. Nothing is sent anywhere.
 */
public final class MoEAnalyticsHelper {
    private static final Map<String, Object> attributes = new LinkedHashMap<>();
    private static String uniqueId;

    private MoEAnalyticsHelper() {
    }

    public static synchronized void setUniqueId(Context context, String id) {
        uniqueId = id;
    }

    public static synchronized void setUserAttribute(Context context, String name, Object value) {
        attributes.put(name, value);
    }

    /** The identified user (null when none). */
    public static synchronized String uniqueId() {
        return uniqueId;
    }

    /** The attributes set for the user. */
    public static synchronized Map<String, Object> attributes() {
        return new LinkedHashMap<>(attributes);
    }

    /** MoEHelper.logoutUser's part: the user and attributes are forgotten. */
    public static synchronized void resetForLogout() {
        uniqueId = null;
        attributes.clear();
    }
}
