/*
 * Empty frame-layout base that host membership detail views extend; it adds no behaviour.
 */
package com.quavivel.android.sdk.platform.api;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AbsMembershipDetailView extends FrameLayout {
    public AbsMembershipDetailView(@NonNull Context context) {
        super(context);
    }
}
