/*
 * A text view that applies the line height from its text appearance when the theme flag
 * textAppearanceLineHeightEnabled is true or missing. At construction the context is wrapped by
 * ThemeOverlayResolver, and the appearance's line height is applied only if the view's own
 * attributes and style set none. Each later setTextAppearance call applies the new appearance's
 * line height. Line heights are read as pixel sizes, and -1 means none was found.
 */
package textappearance;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import ui.theme.ThemeOverlayResolver;

public class MaterialLineHeightTextView extends AppCompatTextView {
   public MaterialLineHeightTextView(Context context, AttributeSet attrs) {
      // Uses the platform textViewStyle as the default style attribute.
      this(context, attrs, android.R.attr.textViewStyle);
   }

   public MaterialLineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(ThemeOverlayResolver.wrapWithOverlay(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
      this.applyTextAppearance(attrs, defStyleAttr, 0);
   }

   /**
    * A negative result means the appearance sets neither line height attribute, so the current
    * line height is left alone.
    */
   private void applyLineHeight(Resources.Theme theme, int resId) {
      TypedArray array = theme.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
      int lineHeight = resolveLineHeight(this.getContext(), array, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
      array.recycle();
      if (lineHeight >= 0) {
         this.setLineHeight(lineHeight);
      }

   }

   private static boolean isLineHeightEnabled(Context context) {
      // Defaults to true when the theme does not define the attribute.
      return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
   }

   private static int getTextAppearanceResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
      // -1 when no text appearance is set, which applyTextAppearance checks for.
      int resId = array.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
      array.recycle();
      return resId;
   }

   private void applyTextAppearance(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      Context context = this.getContext();
      if (isLineHeightEnabled(context)) {
         Resources.Theme theme = context.getTheme();
         // a line height set directly on the view wins over the text appearance
         if (!hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            int resId = getTextAppearanceResId(theme, attrs, defStyleAttr, defStyleRes);
            if (resId != -1) {
               this.applyLineHeight(theme, resId);
            }
         }
      }

   }

   // returns the first attribute that resolves to a non-negative size, or -1
   private static int resolveLineHeight(Context context, TypedArray array, int... attrIndices) {
      // The indices are tried in order, so the android lineHeight wins when both are set. With
      // android lineHeight unset and lineHeight at 24px, the first gives -1 and the second gives
      // 24.
      int lineHeight = -1;

      for(int index = 0; index < attrIndices.length && lineHeight < 0; ++index) {
         lineHeight = MaterialResources.getDimensionPixelSize(context, array, attrIndices[index], -1);
      }

      return lineHeight;
   }

   /**
    * Reads the view's own attributes, default style attribute and style resource, not the text
    * appearance.
    */
   private static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
      int lineHeight = resolveLineHeight(context, array, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
      array.recycle();
      return lineHeight != -1;
   }

   @Override
   public void setTextAppearance(Context context, int resId) {
      // Unlike construction, this applies the appearance's line height even when the view sets its
      // own.
      super.setTextAppearance(context, resId);
      if (isLineHeightEnabled(context)) {
         this.applyLineHeight(context.getTheme(), resId);
      }

   }
}
