/*
 * Outcome of a host operation: a string code, a message, typed data and an optional JSON extra.
 * Static factories build the common cases. Success is decided only by the code matching
 * CODE_SUCCESS exactly.
 */
package com.quavivel.android.sdk.platform.api;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class JoliHostResult<T> {
    public static final String CODE_SUCCESS = "SUCCESS";
    public static final String CODE_FAIL_UNKNOWN = "FAIL_UNKNOWN";
    public static final String CODE_FAIL_TIMEOUT = "FAIL_TIMEOUT";
    /**
     * 结果码
     */
    @NonNull
    private final String code;
    /**
     * 详细信息
     */
    private final String message;

    private final T data;
    /**
     * 额外信息
     */
    private JSONObject extra;

    /**
     * The public constructor stores the code as given, unlike fail, which rewrites a SUCCESS code.
     */
    public JoliHostResult(String code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <U> JoliHostResult<U> fail(String code, String message, U data) {
        // 不允许 fail 的时候传入一个 SUCCESS CODE
        return new JoliHostResult<>(CODE_SUCCESS.equals(code) ? CODE_FAIL_UNKNOWN: code, message, data);
    }

    /**
     * Uses the fixed message "timeout", so the code alone separates a timeout from other failures.
     */
    public static <U> JoliHostResult<U> failTimeout(U data) {
        return new JoliHostResult<>(CODE_FAIL_TIMEOUT, "timeout", data);
    }

    public static <U> JoliHostResult<U> success(U data) {
        return new JoliHostResult<>(CODE_SUCCESS, "", data);
    }

    @NonNull
    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // The constant is on the left, so a null code gives false. The match is case-sensitive, so
        // "success" counts as a failure.
        return CODE_SUCCESS.equals(code);
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "code:" + code + ",msg:" + message + ",data:" +data;
    }
}
