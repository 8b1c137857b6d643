/*
 * Contract for a loading screen: the SDK reports progress through updateState, with one of the
 * three LOAD_STATE constants, a progress value and error details, and the view calls back through
 * its controller to retry or leave. canDismiss defaults to true, and the default dismiss-listener
 * setter ignores its runnable.
 */
package com.quavivel.android.sdk.platform.api;

import android.annotation.SuppressLint;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public interface IJoliLoadingView {

    /**
     * Values for the loadState argument of updateState.
     */
    int LOAD_STATE_LOADING = 1;
    int LOAD_STATE_SUCCESS = 2;
    int LOAD_STATE_FAIL = 3;

    void setLoadingViewController(IJoliLoadingViewController controller);

    default boolean canDismiss() {
        return true;
    }

    default void setOnReadyToDismissListener(Runnable runnable) {

    }

    @SuppressLint("SetTextI18n")
    void updateState(String mpId, String gameName, int loadState, int progress,String errorCode, String errorMessage);

    void changeConfiguration(Configuration configuration);

    void initMpId(String mpId);

    void updateLogoUrl(@NonNull String logoUrl);
}
