/*
 * Pairs each constant with a fixed code and message, both set once in the constructor and never
 * null. toString renders both, so REQUEST_FAIL_UNKNOWN prints as NetError{code='NET_10000',
 * msg='request fail'}.
 */
package com.quavivel.android.sdk.base.net;

import androidx.annotation.NonNull;

public enum NetError {

    REQUEST_FAIL_UNKNOWN("NET_10000", "request fail"),
    PARSE_MODEL_FAIL("NET_10001", "parse model fail"),
    /**
     * This lone semicolon ends the constant list so that fields and the constructor can follow;
     * new constants go above it.
     */
    ;

    @NonNull
    private final String code;
    @NonNull
    private final String msg;

    NetError(@NonNull String code, @NonNull String msg) {
        this.code = code;
        this.msg = msg;
    }

    @NonNull
    public String getCode() {
        return this.code;
    }

    @NonNull
    public String getMsg() {
        return this.msg;
    }

    @NonNull
    @Override
    public String toString() {
        return "NetError{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
