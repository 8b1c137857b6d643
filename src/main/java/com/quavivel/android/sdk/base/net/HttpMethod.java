/*
 * Declares two constants whose toString returns the constant name unchanged, so GET prints as
 * "GET".
 */
package com.quavivel.android.sdk.base.net;

import androidx.annotation.NonNull;

public enum HttpMethod {
    GET,
    POST;

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
