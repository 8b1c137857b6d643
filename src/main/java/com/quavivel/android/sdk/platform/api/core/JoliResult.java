/*
 * Carries an outcome code, a message, a typed payload and an optional mutable JSON extra.
 * isSuccess depends only on whether the code equals SUCCESS. The fail factory turns a SUCCESS code
 * into FAIL_UNKNOWN, so a result built by fail never reports success. failTimeout and success fix
 * both code and message.
 */
package com.quavivel.android.sdk.platform.api.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class JoliResult<T> {
    /**
     * 成功
     */
    public static final String CODE_SUCCESS = "SUCCESS";
    /**
     * 超时
     */
    public static final String CODE_FAIL_TIMEOUT = "FAIL_TIMEOUT";
    /**
     * 未知原因
     */
    public static final String CODE_FAIL_UNKNOWN = "FAIL_UNKNOWN";
    @NonNull
    private final String code;
    private final String message;
    private final T data;
    /**
     * The only mutable field; it stays null until setExtra is called.
     */
    private JSONObject extra;

    public JoliResult(String code, String msg, T data) {
        this.code = code;
        this.message = msg;
        this.data = data;
    }

    public static <U> JoliResult<U> fail(String code, String message, U data) {
        // For example, fail("SUCCESS", "x", d) yields code FAIL_UNKNOWN with message "x" and data
        // d.
        if (CODE_SUCCESS.equals(code)) {
            return new JoliResult<>(CODE_FAIL_UNKNOWN, message, data);
        } else {
            return new JoliResult<>(code, message, data);
        }
    }

    public static <U> JoliResult<U> failTimeout(U data) {
        return new JoliResult<>(CODE_FAIL_TIMEOUT, "timeout", data);
    }

    public static <U> JoliResult<U> success(U data) {
        return new JoliResult<>(CODE_SUCCESS, "", data);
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

    /**
     * The comparison starts from the constant, so a null code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }


    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "code:" + code + ",msg:" + message + ",data:" + data;
    }
}
