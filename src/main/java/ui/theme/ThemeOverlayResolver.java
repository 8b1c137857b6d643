/*
 * Wraps a view's context in a ContextThemeWrapper for the materialThemeOverlay found in the XML
 * attributes or default style, then layers any explicit theme attribute on top. The original
 * context is returned when no overlay is set or the context already wraps that same overlay. The
 * two private resolvers read attributes with obtainStyledAttributes and recycle each array before
 * returning.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayResolver {

  /**
   * The order is relied on below: index 0 (android:theme) wins over index 1 (app theme).
   */
  private static final int[] THEME_ATTRS =
      new int[] {android.R.attr.theme, R.attr.theme};

  private static final int[] OVERLAY_ATTRS =
      new int[] {R.attr.materialThemeOverlay};

  private static int resolveThemeAttr(
      @NonNull Context context, @Nullable AttributeSet attrs) {
    TypedArray a =
        context.obtainStyledAttributes(attrs, THEME_ATTRS);
    int androidThemeResId = a.getResourceId(0, 0);
    int appThemeResId = a.getResourceId(1, 0);
    a.recycle();

    // Example: if both attributes are set, the android one is used; if neither is set, 0 is
    // returned and no theme is applied.
    return androidThemeResId != 0 ? androidThemeResId : appThemeResId;
  }

  private static int resolveOverlayAttr(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    TypedArray a =
        context.obtainStyledAttributes(
            attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int materialThemeOverlayResId = a.getResourceId(0, 0);
    a.recycle();
    return materialThemeOverlayResId;
  }

  /**
   * Wraps the supplied {@code context} with a theme overlay resolved from {@code
   * materialThemeOverlay} in the supplied {@code attrs}.
   *
   * <p>If {@code android:theme} or {@code theme} is set alongside the overlay, it is applied on top
   * of the overlay.
   */
  @NonNull
  public static Context wrapWithOverlay(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {
    int materialThemeOverlayResId =
        resolveOverlayAttr(context, attrs, defStyleAttr, defStyleRes);

    // Matching the wrapper's theme resource against the overlay stops the same overlay being
    // wrapped twice when this runs again on an already wrapped context.
    boolean alreadyWrapped =
        context instanceof ContextThemeWrapper
            && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayResId;

    if (materialThemeOverlayResId == 0 || alreadyWrapped) {
      return context;
    }

    ContextThemeWrapper overlayContext =
        new ContextThemeWrapper(context, materialThemeOverlayResId);
    // The theme is read from the original context, not from the overlay wrapper.
    int androidThemeResId = resolveThemeAttr(context, attrs);
    if (androidThemeResId != 0) {
      // force = true lets the theme's values replace the overlay's values where both set the same
      // attribute.
      overlayContext.getTheme().applyStyle(androidThemeResId, true);
    }
    return overlayContext;
  }
}
