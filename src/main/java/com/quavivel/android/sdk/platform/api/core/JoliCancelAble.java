/*
 * Single-method interface with a cancel operation that takes no arguments and returns nothing.
 */
package com.quavivel.android.sdk.platform.api.core;

public interface JoliCancelAble {
    void cancel();
}
