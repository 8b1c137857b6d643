/*
 * Abstract FrameLayout base for a web container view. Subclasses supply URL loading, title lookup,
 * back-press handling, teardown and a status listener hook.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class JoliWebContainer extends FrameLayout {

    public JoliWebContainer(@NonNull Context context, IJoliWebContainerDepend iBridgeContainerDepend) {
        super(context);
    }

    public abstract void destroy();

    public abstract String getCurrentTitle();

    public abstract void loadUrl(String url);

    public abstract boolean onBackPressed();

    public abstract void setContainerStatusListener(JoliWebContainerStatusListener joliWebContainerStatusListener);

}
