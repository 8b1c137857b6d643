package org.prebid.mobile;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Prebid Mobile's TargetingParams (see PrebidMobile): keeps the app-wide targeting
 * values the SDK sets.
 */
public final class TargetingParams {

    /**
     * These values are only stored and nothing here reads them back, whereas the Prebid SDK sends
     * them with its bid requests.
     */
    private static String bundleName;
    private static String domain;
    private static String publisherName;
    private static String storeUrl;
    private static final Set<String> userKeywords = new LinkedHashSet<>();

    private TargetingParams() {
    }

    public static void setBundleName(String name) {
        bundleName = name;
    }

    public static void setDomain(String value) {
        domain = value;
    }

    public static void setPublisherName(String name) {
        publisherName = name;
    }

    public static void setStoreUrl(String url) {
        storeUrl = url;
    }

    public static synchronized void addUserKeyword(String keyword) {
        userKeywords.add(keyword);
    }
}
