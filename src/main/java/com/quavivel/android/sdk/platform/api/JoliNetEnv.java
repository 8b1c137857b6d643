/*
 * Value object naming an API environment and a channel, with STAGING and PROD presets that both
 * use an empty channel. equals and hashCode compare both fields.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

public class JoliNetEnv {
    public static JoliNetEnv STAGING = new JoliNetEnv("staging", "");
    public static JoliNetEnv PROD = new JoliNetEnv("online", "");
    @NonNull
    private final String apiEnv;
    @NonNull
    private final String channel;

    public JoliNetEnv(@NonNull String apiEnv, @NonNull String channel) {
        this.apiEnv = apiEnv;
        this.channel = channel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JoliNetEnv joliNetEnv = (JoliNetEnv) o;

        if (!apiEnv.equals(joliNetEnv.apiEnv)) return false;
        return channel.equals(joliNetEnv.channel);
    }

    @NonNull
    public String getApiEnv() {
        return apiEnv;
    }

    @NonNull
    public String getChannel() {
        return channel;
    }

    @Override
    public int hashCode() {
        int result = apiEnv.hashCode();
        result = 31 * result + channel.hashCode();
        return result;
    }

    public boolean isStaging() {
        // Compares only apiEnv with STAGING's value, ignoring case and channel. For example, new
        // JoliNetEnv("Staging", "x").isStaging() returns true, yet that object is not equal to
        // STAGING.
        return STAGING.getApiEnv().equalsIgnoreCase(apiEnv);
    }

    @NonNull
    @Override
    public String toString() {
        return "JoliNetEnv{" +
                "apiEnv='" + apiEnv + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
