/*
 * Handle returned by the container's open(). It carries the client session id and, while bound to
 * the container activity, lets cancel() finish that activity unless it is already finishing.
 */
package com.quavivel.android.sdk.platform.biz.container;

import android.app.Activity;

import com.quavivel.android.sdk.platform.api.IQuavivelCall;

class ContainerCall implements IQuavivelCall {
    private final String sessionId;
    private Activity activity;

    ContainerCall(String sessionId) {
        this.sessionId = sessionId;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public String getClientSessionId() {
        return sessionId;
    }
}
