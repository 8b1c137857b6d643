/*
 * Gives CommonBehavior a VerticalAnimator built from both the parent CoordinatorLayout and the
 * child, while the sibling behaviors pass only the child. CommonBehavior creates it once and then
 * calls its show and hide.
 */
package com.quatetix.freedom.lbehaviorlib.behavior;

import animation.ApiEndpoints;
import animation.BehaviorAnimator;

import animators.VerticalAnimator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FabVerticalBehavior extends CommonBehavior implements ApiEndpoints {

    public FabVerticalBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BehaviorAnimator createAnimator(CoordinatorLayout parent, View child) {
        return new VerticalAnimator(parent, child);
    }
}
