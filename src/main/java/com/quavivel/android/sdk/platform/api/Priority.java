package com.quavivel.android.sdk.platform.api;

/**
 * Priority of a preload task; a higher level runs first.
 */
public enum Priority {
    LOW(0),
    NORMAL(1),
    HIGH(2);

    private final int level;

    Priority(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHigherThan(Priority other) {
        return other == null || level > other.level;
    }
}
