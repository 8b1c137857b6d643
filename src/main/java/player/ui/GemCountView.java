/*
 * A pill-shaped counter: a rounded dark background holding a leading image, a white text label and
 * a trailing gem icon, all vertically centred in a FrameLayout. After construction, setText
 * changes the label and setIconRes changes the trailing icon.
 */
package player.ui;

import app.archive.DensityUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quavivel.android.sdk.platform.impl.R;

public class GemCountView extends FrameLayout {
    private final TextView label;
    private final ImageView icon;
    /**
     * Only the label uses this start margin, so the text begins past the leading image at the
     * start edge.
     */
    private final int textMargin = DensityUtils.dpToPx(28); // 左侧留给文本
    private final int verticalPadding = DensityUtils.dpToPx(8);

    public GemCountView(Context context) {
        this(context, null);
    }

    public GemCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GemCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 背景（你也可设置 selector 或渐变）
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // A radius of 20 on a view at its minimum height of 40, set below, turns both ends into
        // semicircles.
        bg.setCornerRadius(DensityUtils.dpToPx(20));
        bg.setColor(Color.parseColor("#222736"));
        setBackground(bg);


        {
            // The leading image has no field and never changes after construction; the block keeps
            // its locals out of the rest of the constructor.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.jolisdk_d));
            LayoutParams params =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params.leftMargin = DensityUtils.dpToPx(8);
            addView(imageView, params);
        }

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Without font padding, the text centres on its glyphs rather than on the font's extra
        // ascent and descent.
        label.setIncludeFontPadding(false);
        label.setGravity(Gravity.CENTER_VERTICAL);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jolisdk_gem_icon));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        params.leftMargin = textMargin;
        // A right margin of 36 keeps the text clear of the trailing icon, which needs 24 plus its
        // 8 margin, 32 in all, leaving 4 to spare.
        params.rightMargin = DensityUtils.dpToPx(36);
        addView(label, params);

        int iconSize = DensityUtils.dpToPx(24);
        params = new LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        params.rightMargin = DensityUtils.dpToPx(8); // 右侧偏移，可调整
        addView(icon, params);

        setPadding(0, verticalPadding, 0, verticalPadding);
        setMinimumHeight(DensityUtils.dpToPx(40));
    }

    public void setText(@NonNull CharSequence s) {
        label.setText(s);
    }

    /**
     * String arguments select this overload; it sets the same label as the CharSequence version.
     */
    public void setText(String s) {
        label.setText(s);
    }

    /**
     * Any failure, such as a missing resource id, is swallowed and the current icon stays.
     */
    public void setIconRes(int resId) {
        try {
            icon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        } catch (Exception ignored) {
        }
    }
}
