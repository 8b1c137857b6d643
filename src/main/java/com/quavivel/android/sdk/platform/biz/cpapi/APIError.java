package com.quavivel.android.sdk.platform.biz.cpapi;

/**
 * Error codes that JS bridge calls return to the page as errNo/errMsg.
 */
public enum APIError {
    CLIENT_EXECUTE_EXCEPTION(1001, "client execute exception"),
    STORAGE_KEY_NOT_EXIST(2001, "storage key not exist"),
    KEYBOARD_ACTIVITY_NOT_FOUND(3001, "keyboard activity not found");

    private final int code;
    private final String message;

    APIError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
