/*
 * Abstract frame-layout base for a drama detail screen: the do-prefixed lifecycle methods pass the
 * session id unchanged to abstract hooks that a subclass implements, and the exit check allows
 * leaving unless a subclass overrides it.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * DramaView
 */
public abstract class AbsDramaDetailView extends FrameLayout {
    public AbsDramaDetailView(@NonNull Context context) {
        super(context);
    }

    public abstract String getSessionId();

    /**
     * Answers true at once, on the caller's thread; a subclass overrides this to delay or refuse
     * the exit.
     */
    public void checkCanExit(CheckCanExitCallback callback) {
        callback.onResult(true);
    }

    public void doResume(String sessionId) {
        this.onResume(sessionId);
    }

    public void doPause(String sessionId) {
        this.onPause(sessionId);
    }

    public void doDestroy(String sessionId) {
        this.onDestroy(sessionId);
    }

    public abstract void onResume(String sessionId);

    public abstract void onPause(String sessionId);

    public abstract void onDestroy(String sessionId);

    public interface CheckCanExitCallback {
        void onResult(boolean canExit);
    }
}
