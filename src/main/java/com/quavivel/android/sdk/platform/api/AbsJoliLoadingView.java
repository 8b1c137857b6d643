/*
 * Frame-layout base for loading views that stores the id passed to initMpId in a public field,
 * where subclasses read it.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AbsJoliLoadingView extends FrameLayout implements IJoliLoadingView {
    /**
     * 小程序id
     */
    public String mpId = "";

    public AbsJoliLoadingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initMpId(String mpId) {
        this.mpId = mpId;
    }
}
