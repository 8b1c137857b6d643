/*
 * Positions this popup's content horizontally and vertically by translating it, run as a callback
 * after the parent's setup and the size handling that follows it.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class MyPositionPopupView extends PositionPopupView {

    public MyPositionPopupView(@NonNull Context context) {
        super(context);
    }

    // Applies the popup size limits, then positions the content once measured.
    @Override
    protected void w() {
        super.w();
        // The method reference is passed as a callback, so the offsets are applied whenever that
        // call invokes it, not inline here.
        qe.f_2.e((ViewGroup) getPopupContentView(), getMaxWidth(), getMaxHeight(),getPopupWidth(), getPopupHeight(), this::applyPositionOffset);
    }


    private void applyPositionOffset() {
        try {
            // Uses the whole screen's width; a screen of 1080 and content of 680 gives a
            // translation of 200, or -200 in the mirrored branch.
            float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            float centerX;
            // Center horizontally (mirrored for RTL layouts) or use the configured x offset.
            if(a.B) {
                if(qe.f_2.v(getContext()))
                    centerX = -(screenWidth - u.getMeasuredWidth()) / 2f;
                else
                    centerX = (screenWidth - u.getMeasuredWidth()) / 2f;
                u.setTranslationX(centerX);
            }
            else
                u.setTranslationX(a.y);
            // The vertical offset is set in both branches.
            u.setTranslationY(a.z);
        }
        catch (Exception e) {
            // Errors are only logged, leaving any earlier translation in place.
            e.printStackTrace();
        }
    }
}
