/*
 * Abstract FrameLayout base that implements IQuavivelView. prepareSnapshot returns null unless a
 * subclass overrides it, so callers must allow for a null Bitmap.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class QuavivelView extends FrameLayout implements IQuavivelView {

    public QuavivelView(@NonNull Context context) {
        super(context);
    }

    public Bitmap prepareSnapshot() {
        return null;
    }
}
