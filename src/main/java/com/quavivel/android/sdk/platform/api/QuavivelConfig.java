/*
 * Describes a game to open by URL, with an optional display name, an icon and a flag marking a
 * launch from loading recommendations. Only the URL is final; the other fields can change through
 * setters.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

public class QuavivelConfig {
    @NonNull
    private final String quavivelURL;
    /**
     * Name and icon start as empty strings, not null; they become null only if a setter is given
     * null.
     */
    private String name = "";
    private String icon = "";

    /**
     * 是否由加载推荐触发
     */
    private boolean triggerFromLoadingRecommend = false;

    public QuavivelConfig(@NonNull String quavivelURL) {
        this.quavivelURL = quavivelURL;
    }

    /**
     * Equality and hash use only quavivelURL. Configs with the same URL but a different name, icon
     * or trigger flag are equal, so a HashSet keeps just one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuavivelConfig that = (QuavivelConfig) o;

        return quavivelURL.equals(that.quavivelURL);
    }

    public String getIcon() {
        return icon;
    }

    @NonNull
    public String getQuavivelURL() {
        return quavivelURL;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return quavivelURL.hashCode();
    }

    public boolean isTriggerFromLoadingRecommend() {
        return triggerFromLoadingRecommend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this so it can be chained inline, e.g. new
     * QuavivelConfig(url).setTriggerFromLoadingRecommend(true). setName and setIcon return void
     * and cannot be chained.
     */
    public QuavivelConfig setTriggerFromLoadingRecommend(boolean triggerFromLoadingRecommend) {
        this.triggerFromLoadingRecommend = triggerFromLoadingRecommend;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the URL, matching the fields that equals compares.
        return "QuavivelConfig{" +
                "quavivelURL='" + quavivelURL + '\'' +
                '}';
    }
}
