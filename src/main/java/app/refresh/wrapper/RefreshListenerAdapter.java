/*
 * Gives every OnMultiListener method it overrides an empty body, so a subclass can override only
 * the refresh events it cares about. Any event a subclass leaves alone is ignored without error.
 * Being abstract, it is only used through a subclass, which might for example override just
 * onRefresh and onLoadMore to start data loads.
 */
package app.refresh.wrapper;

import app.refresh.api.FooterComponent;
import app.refresh.api.HeaderComponent;
import app.refresh.api.RefreshKernel;

import listener.OnMultiListener;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public abstract class RefreshListenerAdapter implements OnMultiListener {
   @Override
   public void onHeaderMoving(HeaderComponent header, boolean dragging, float percent, int offset, int height, int maxHeight) {
   }

   @Override
   public void onHeaderReleased(HeaderComponent header, int height, int maxHeight) {
   }

   @Override
   public void onHeaderStartAnimator(HeaderComponent header, int height, int maxHeight) {
   }

   @Override
   public void onHeaderFinish(HeaderComponent header, boolean success) {
   }

   @Override
   public void onFooterReleased(FooterComponent footer, int height, int maxHeight) {
   }

   @Override
   public void onFooterStartAnimator(FooterComponent footer, int height, int maxHeight) {
   }

   @Override
   public void onFooterFinish(FooterComponent footer, boolean success) {
   }

   @Override
   public void onRefresh(RefreshKernel kernel) {
   }

   @Override
   public void onLoadMore(RefreshKernel kernel) {
   }

   @Override
   public void onStateChanged(RefreshKernel kernel, RefreshState oldState, RefreshState newState) {
   }
}
