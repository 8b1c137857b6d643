/*
 * Adapts a view into a refresh header or footer inside a SmartRefreshLayout. When the wrapped view
 * is itself a RefreshElement, the refresh callbacks are passed on to it. Each forward is skipped
 * when the delegate is this object itself, because calling it would recurse forever. Without a
 * separate delegate, the component works out its spinner style from the wrapped view's layout
 * params and caches it in spinnerStyle. In that case it also applies the params' background colour
 * when the spinner is laid out. A header wrapping a footer, or the other way round, maps refresh
 * states to the delegate's kind before passing them on.
 */
package app.refresh.wrapper;

import app.refresh.api.FooterComponent;
import app.refresh.api.HeaderComponent;
import app.refresh.api.RefreshElement;
import app.refresh.api.RefreshKernel;
import app.refresh.api.RefreshTransform;
import app.refresh.style.SpinnerStyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public abstract class RefreshComponent extends RelativeLayout implements RefreshElement {
   /**
    * Cached style, null until getSpinnerStyle settles on one or a subclass sets it. Once set, it
    * wins over both the delegate and the layout params.
    */
   protected SpinnerStyle spinnerStyle;
   /**
    * The view this component shows; getView falls back to this layout when it is null.
    */
   protected View wrappedView;
   /**
    * Receives the refresh callbacks. When it is null, those callbacks do nothing.
    */
   protected RefreshElement wrappedComponent;

   protected RefreshComponent(View view) {
      // Uses the view itself as the delegate when it implements RefreshElement.
      this(view, view instanceof RefreshElement ? (RefreshElement)view : null);
   }

   protected RefreshComponent(View view, RefreshElement component) {
      // Takes its context from the wrapped view, so view must be non-null.
      super(view.getContext(), null, 0);
      this.wrappedView = view;
      this.wrappedComponent = component;
      // A header wrapping a footer (or the reverse) with the scale style is flipped vertically
      if (this instanceof HeaderComponent && component instanceof FooterComponent && component.getSpinnerStyle() == SpinnerStyle.Scale) {
         component.getView().setScaleY(-1.0F);
      } else if (this instanceof FooterComponent && component instanceof HeaderComponent && component.getSpinnerStyle() == SpinnerStyle.Scale) {
         component.getView().setScaleY(-1.0F);
      }

   }

   public boolean setNoMoreData(boolean noMoreData) {
      // Returns false, doing nothing, unless the delegate is a footer.
      return this.wrappedComponent instanceof FooterComponent && ((FooterComponent)this.wrappedComponent).setNoMoreData(noMoreData);
   }

   // Two components are equal when they present the same view
   @Override
   public boolean equals(Object other) {
      // break sameView jumps past the false branch to the final true return. The result is true
      // when super.equals holds or both getView calls return the same object, for example two
      // wrappers around one view.
      boolean result;
      sameView: {
         if (super.equals(other)) {
            result = true;
         } else {
            if (other instanceof RefreshElement) {
               RefreshElement otherComponent = (RefreshElement)other;
               if (this.getView() == otherComponent.getView()) {
                  break sameView;
               }
            }

            result = false;
         }

         return result;
      }

      result = true;
      return result;
   }

   @Override
   public void onInitialized(RefreshKernel kernel, int height, int maxHeight) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.onInitialized(kernel, height, maxHeight);
      }

   }

   @Override
   @NonNull
   public SpinnerStyle getSpinnerStyle() {
      // Checks in order: the cached value, then the delegate's style (not cached), then the view's
      // layout params, then Default. A value found in the last two steps is cached.
      if (this.spinnerStyle != null) {
         return this.spinnerStyle;
      } else {
         if (this.wrappedComponent != null && this.wrappedComponent != this) {
            return this.wrappedComponent.getSpinnerStyle();
         } else {
            if (this.wrappedView != null) {
               ViewGroup.LayoutParams params = this.wrappedView.getLayoutParams();
               if (params instanceof SmartRefreshLayout.LayoutParams) {
                  SmartRefreshLayout.LayoutParams refreshParams = (SmartRefreshLayout.LayoutParams)params;
                  // The params' style is cached even when it is null; a null here leaves the
                  // height check below to decide.
                  this.spinnerStyle = refreshParams.spinnerStyle;
                  if (refreshParams.spinnerStyle != null) {
                     return refreshParams.spinnerStyle;
                  }
               }

               // Zero or match-parent height selects the first style that fills the layout
               if (params != null && (params.height == 0 || params.height == -1)) {
                  // The first style in SpinnerStyle.all with matchesLayout set is the one picked
                  // and cached.
                  SpinnerStyle[] styles = SpinnerStyle.all;
                  int count = styles.length;

                  for(int index = 0; index < count; ++index) {
                     SpinnerStyle style = styles[index];
                     if (style.matchesLayout) {
                        this.spinnerStyle = style;
                        return style;
                     }
                  }
               }
            }

            // Reached when there is no wrapped view, when the params name no style and the height
            // is neither 0 nor MATCH_PARENT, or when no style matches. Default is cached, so later
            // calls return early.
            SpinnerStyle fallback;
            return (fallback = this.spinnerStyle = SpinnerStyle.Default) != null ? fallback : SpinnerStyle.Default;
         }
      }
   }

   @Override
   @NonNull
   public View getView() {
      // Returns this layout itself when no view is wrapped.
      return (View)(this.wrappedView == null ? this : this.wrappedView);
   }

   @Override
   public void onHeightChanged(RefreshKernel kernel, int height, int maxHeight) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.onHeightChanged(kernel, height, maxHeight);
      }

   }

   @Override
   public void onSpinnerLayout(RefreshTransform transform, int height, int maxHeight) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.onSpinnerLayout(transform, height, maxHeight);
      } else if (this.wrappedView != null) {
         ViewGroup.LayoutParams params = this.wrappedView.getLayoutParams();
         if (params instanceof SmartRefreshLayout.LayoutParams) {
            SmartRefreshLayout.LayoutParams refreshParams = (SmartRefreshLayout.LayoutParams)params;
            transform.setLayout(this, refreshParams.backgroundColor);
         }
      }

   }

   @Override
   public void onStateChanged(RefreshKernel kernel, RefreshState oldState, RefreshState newState) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         // Translate states between header and footer when the wrapped component is of the other kind
         if (this instanceof FooterComponent && this.wrappedComponent instanceof HeaderComponent) {
            if (oldState.isFooter) {
               oldState = oldState.toHeader();
            }

            if (newState.isFooter) {
               newState = newState.toHeader();
            }
         } else if (this instanceof HeaderComponent && this.wrappedComponent instanceof FooterComponent) {
            if (oldState.isHeader) {
               oldState = oldState.toFooter();
            }

            if (newState.isHeader) {
               newState = newState.toFooter();
            }
         }

         if (this.wrappedComponent != null) {
            this.wrappedComponent.onStateChanged(kernel, oldState, newState);
         }
      }

   }

   @Override
   public void onPulling(float percent, int offset, int range) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.onPulling(percent, offset, range);
      }

   }

   @Override
   public int onFinish(RefreshKernel kernel, boolean success) {
      // Returns 0 when there is no separate delegate.
      return this.wrappedComponent != null && this.wrappedComponent != this ? this.wrappedComponent.onFinish(kernel, success) : 0;
   }

   @Override
   public boolean hasNestedScroll() {
      // False when there is no separate delegate.
      return this.wrappedComponent != null && this.wrappedComponent != this && this.wrappedComponent.hasNestedScroll();
   }

   @Override
   public void onMoving(boolean dragging, float percent, int offset, int height, int maxHeight) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.onMoving(dragging, percent, offset, height, maxHeight);
      }

   }

   @Override
   public void setPrimaryColors(int... colors) {
      if (this.wrappedComponent != null && this.wrappedComponent != this) {
         this.wrappedComponent.setPrimaryColors(colors);
      }

   }
}
