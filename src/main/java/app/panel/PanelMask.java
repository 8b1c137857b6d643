/*
 * Shows a content view as a bottom panel over a dimmed mask inside a given group; tapping the mask
 * hides the panel again. Masks are found by a fixed tag, and removal is always posted to the
 * group's queue as a MaskFadeTask rather than done inline.
 */
package app.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public abstract class PanelMask {
    public static boolean hasMask(ViewGroup group){
        View maskView = group.findViewWithTag("joli_panel_mask_view_tag");
        return maskView != null;
    }

    public static void removeMask(ViewGroup group){
        removeMaskAnimated(group, false);
    }

    /**
     * When immediate is true the exit animation is skipped; if no tagged mask exists, nothing
     * happens.
     */
    public static void removeMaskAnimated(ViewGroup group, boolean immediate) {
        View maskView = group.findViewWithTag("joli_panel_mask_view_tag");
        if (maskView == null) {
            return;
        }
        group.post(new MaskFadeTask(
                immediate,
                group,
                maskView
        ));
    }

    public static void addMask(final ViewGroup group, final View content){
        // The old mask is found now but removed later by the posted task. That task holds this
        // exact view, so it cannot remove the new mask added below.
        PanelMask.removeMaskAnimated(group, true);
        Context context = group.getContext();
        final FrameLayout layout = new FrameLayout(context);
        layout.setTag("joli_panel_mask_view_tag");
        // Half-transparent black, kept fully transparent until the fade-in below.
        layout.setBackgroundColor(0x80000000);
        layout.setAlpha(0.0F);
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PanelMask.removeMask(group);
            }
        });
        // -1 is MATCH_PARENT, -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM, so the panel
        // spans the width and sits at the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 80;
        // A view can have only one parent, so content is detached first; otherwise addView would
        // throw.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        layout.addView(content, params);
        group.addView(layout, new ViewGroup.LayoutParams(-1, -1));
        // Posted so that content is laid out and getHeight is real. The content starts one height
        // below its place and slides up as the mask fades in.
        content.post(new Runnable() {
            @Override
            public void run() {
                layout.animate().alpha(1.0f).setDuration(300).start();
                content.setTranslationY(content.getHeight());
                content.animate().translationY(0.f).setInterpolator(new DecelerateInterpolator())
                        .setDuration(300).start();
            }
        });
    }
}
