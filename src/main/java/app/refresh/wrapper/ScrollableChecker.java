package app.refresh.wrapper;

import android.graphics.PointF;
import android.view.View;

import app.refresh.util.ScrollUtils;

import listener.ScrollChecker;

// Delegates to a custom checker when one is set, otherwise to the default scroll checks
public class ScrollableChecker implements ScrollChecker {
   /**
    * When set, this replaces the default checks entirely, and touchPoint and enabled are ignored.
    */
   public ScrollChecker customChecker;
   public PointF touchPoint;
   /**
    * Passed only to the downward check; canScrollUp ignores it.
    */
   public boolean enabled = true;

   @Override
   public boolean canScrollUp(View view) {
      return this.customChecker != null ? this.customChecker.canScrollUp(view) : ScrollUtils.canScrollUp(view, this.touchPoint);
   }

   @Override
   public boolean canScrollDown(View view) {
      return this.customChecker != null ? this.customChecker.canScrollDown(view) : ScrollUtils.canScrollDown(view, this.touchPoint, this.enabled);
   }
}
