/*
 * Gives CommonBehavior a ScaleAnimator over the child view, so vertical nested scrolls show or
 * hide it through that animator. The animator is built once, at the first accepted scroll start.
 */
package com.quatetix.freedom.lbehaviorlib.behavior;

import animation.ApiEndpoints;
import animation.BehaviorAnimator;

import animators.ScaleAnimator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FabScaleBehavior extends CommonBehavior implements ApiEndpoints {

    public FabScaleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BehaviorAnimator createAnimator(CoordinatorLayout parent, View child) {
        return new ScaleAnimator(child);
    }

}
