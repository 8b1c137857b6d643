package app.drama.rightbar;

import app.archive.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.impl.R;

/**
 * Base class of the icon-and-label items shown in the drama right bar
 */

public abstract class RightBarItemView extends LinearLayout {

    /**
     * Null until setStateResources runs, so the icon and label stay empty before that call.
     */
    private Drawable selectedIcon;
    private Drawable unselectedIcon;
    private String selectedText;
    private String unselectedText;

    private ImageView icon;
    private TextView label;

    public final RightBarViewModel model;
    /**
     * Defaults to 30dp and is applied in the constructor; setIconSize changes it later.
     */
    private int iconSize = DensityUtils.dpToPx(30);
    private boolean selected;

    public RightBarItemView(Context context, RightBarViewModel model) {
        super(context);
        this.model = model;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        //Icon
        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = DensityUtils.dpToPx(2);
        icon.setLayoutParams(iconParams);
        addView(icon);
        //Label
        label = new TextView(getContext());
        label.setTextAppearance(R.style.jolisdk_FontWeight600);
        label.setTextColor(Color.WHITE);
        label.setTextSize(11);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(73), DensityUtils.dpToPx(30));
        label.setMaxLines(2);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setLayoutParams(labelParams);
        // Radius 1, offset 1 down, black at alpha 0x40 keeps the white label readable on light
        // backgrounds.
        label.setShadowLayer(1, 0, 1, 0x40000000);
        addView(label);
    }

    private void setText(String text) {
        label.setText(text);
    }

    /**
     * State resource configuration
     * @param selectedIcon Icon in selected state
     * @param unselectedIcon Icon in unselected state
     * @param selectedText Label text in selected state
     * @param unselectedText Label text in unselected state
     */
    public void setStateResources(Drawable selectedIcon, Drawable unselectedIcon,
                                  String selectedText, String unselectedText) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.selectedText = selectedText;
        this.unselectedText = unselectedText;
        // Initial setting in unselected state
        setSelected(false);
    }

    // Expose lifecycle hooks (for subclass extension)
    public void onShown() {}
    public void onHidden() {}

    /**
     * Refresh the label from the current selection state; the arguments are not used
     */
    public void updateLabel(String numberText, String defaultText) {
        String displayText = selected ? selectedText : unselectedText;
        setText(displayText);
    }

    /**
     * Returns this class's own flag. setSelected below never calls super, so View's built-in
     * selected state is not updated.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Size is in pixels. Reusing the existing params keeps the 2dp bottom margin.
     */
    public void setIconSize(int size) {
        this.iconSize = size;
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = iconSize;
        params.height = iconSize;
        icon.setLayoutParams(params);
    }

    /**
     * Swaps only the icon and label. Called before setStateResources, it shows null drawables and
     * text.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            icon.setImageDrawable(selectedIcon);
            setText(selectedText);
        } else {
            icon.setImageDrawable(unselectedIcon);
            setText(unselectedText);
        }
    }
}
