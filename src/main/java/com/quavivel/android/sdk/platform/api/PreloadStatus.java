/*
 * Four states a preload reports: started, success, finished, error.
 */
package com.quavivel.android.sdk.platform.api;

public enum PreloadStatus {
    STARTED,
    SUCCESS,
    FINISHED,
    ERROR,
}
