/*
 * Pairs an event name with a parameter map, for reporting game data. The map is copied on the way
 * in and again on the way out, so no caller ever holds the stored map. Equality and hash both
 * cover the name and the whole map.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏通用数据上报
 */

public class JoliEvent {
    @NonNull
    private final String eventName;
    @NonNull
    private final Map<String, Object> params;

    public JoliEvent(@NonNull String eventName, @NonNull Map<String, Object> params) {
        this.eventName = eventName;
        // The HashMap copy is shallow: adding or removing keys in the caller's map later does not
        // change this event, but mutable values stay shared.
        this.params = new HashMap<>(params);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JoliEvent joliEvent = (JoliEvent) o;

        if (!eventName.equals(joliEvent.eventName)) return false;
        return params.equals(joliEvent.params);
    }

    @NonNull
    public String getEventName() {
        return eventName;
    }

    /**
     * @return {@link #params} 的副本
     */
    @NonNull
    public Map<String, Object> getParams() {
        // A fresh copy is returned on each call, so edits to the returned map never reach the
        // stored parameters.
        return new HashMap<>(params);
    }

    @Override
    public int hashCode() {
        int result = eventName.hashCode();
        result = 31 * result + params.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "JoliEvent{" +
                "eventName='" + eventName + '\'' +
                ", params=" + params +
                '}';
    }

}
