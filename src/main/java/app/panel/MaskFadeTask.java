/*
 * Removes a panel mask from its group, either at once or after an exit animation. When immediate
 * is false and the mask has a first child, the mask fades out while that child slides down by its
 * own height over 300 ms, and then MaskRemoveAction detaches the mask. In every other case the
 * mask is removed directly.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

final class MaskFadeTask implements Runnable {
    final boolean immediate;
    final ViewGroup group;
    final View maskView;

    MaskFadeTask(boolean immediate, ViewGroup group, View maskView) {
        this.immediate = immediate;
        this.group = group;
        this.maskView = maskView;
    }

    @Override
    public void run() {
        if (immediate) {
            group.removeView(maskView);
            return;
        }
        if (!(maskView instanceof ViewGroup) || ((ViewGroup)maskView).getChildCount() <= 0) {
            group.removeView(maskView);
            return;
        }
        View contentView = ((ViewGroup)maskView).getChildAt(0);
        // Clicks are turned off first, so a tap during the fade cannot start another removal.
        maskView.setClickable(false);
        maskView.animate().alpha(0.0F).setDuration(300).start();
        // Example: a child 400 px tall ends at translationY 400, just below its bottom-aligned
        // place.
        contentView.animate().translationY(contentView.getHeight())
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(300)
                .withEndAction(new MaskRemoveAction(this))
                .start();
    }
}
