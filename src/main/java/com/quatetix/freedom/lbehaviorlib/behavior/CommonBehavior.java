/*
 * Shows or hides a CoordinatorLayout child as nested scrolling moves, and each subclass picks the
 * animation through createAnimator. onStartNestedScroll builds the animator once and accepts only
 * vertical scrolls. onNestedPreScroll pushes the duration and interpolator onto the animator, and
 * onNestedScroll decides the direction. The animator and the hidden flag are shared state, so
 * onStartNestedScroll must run before the other two callbacks.
 */
package com.quatetix.freedom.lbehaviorlib.behavior;

import animation.ApiEndpoints;
import animation.BehaviorAnimator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CommonBehavior extends CoordinatorLayout.Behavior implements ApiEndpoints {

    private BehaviorAnimator animator;
    private boolean enabled = true;
    /**
     * Records whether hide() was the last call, so repeated scrolls in one direction trigger the
     * animator only once.
     */
    private boolean hidden;
    private boolean needsInit = true;
    /**
     * Sum of dyConsumed since the last decision; it is cleared to zero whenever a step passes
     * either threshold.
     */
    private int scrollDelta = 0;
    private int duration = 400;
    private Interpolator interpolator = new y0.c_2();
    private int scrollThreshold = 5;
    private int deltaThreshold = 40;

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, 0);
        // This relies on the animator that onStartNestedScroll has already created.
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
        if (!enabled) return;
        scrollDelta += dyConsumed;
        // A step counts when its own size reaches 5 or the running sum reaches 40. For example,
        // steps of dy=3 are ignored until the fourteenth, when the sum is 42 and the view hides.
        if (Math.abs(dyConsumed) < scrollThreshold && Math.abs(scrollDelta) < deltaThreshold) {
            return;
        }
        // The direction comes from this step's dy, not from the sum, so a zero step past the sum
        // threshold only clears the sum.
        if (dyConsumed < 0) {
            if (hidden) {
                animator.show();
                hidden = false;
            }
        } else if (dyConsumed > 0) {
            if (!hidden) {
                animator.hide();
                hidden = true;
            }
        }
        scrollDelta = 0;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (needsInit) {
            animator = createAnimator(coordinatorLayout, child);
            needsInit = false;
        }
        // 2 is the vertical scroll axis flag
        return (nestedScrollAxes & 2) != 0;
    }

}
