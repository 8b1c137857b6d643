/*
 * Builds a title bar inside a FrameLayout: back, more and close icon buttons plus a centred
 * single-line title, with every child one 45dp button height tall. The constructor creates the
 * views and calls bind, which applies a TitleBarConfig: visibility, title text, click forwarding,
 * optional icon replacements and margins. Since the frame stacks its children, placement comes
 * only from gravity and margins, and the title's margins widen with each visible button so its
 * text never runs under them.
 */
package app.titlebar;

import app.archive.ThemeUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.impl.R;

public class TitleBarView extends FrameLayout {
    private final TitleBarConfig config;
    /**
     * Button side length and child height in pixels, from 45dp; each visible button adds this much
     * to a title margin.
     */
    private int buttonSize;

    private ImageView prevButton;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView moreButton;

    public TitleBarView(Context context, TitleBarConfig config) {
        super(context);
        this.config = config;

        buttonSize = ThemeUtil.dpToPx(context, 45.0F);

        // bind runs here, so the config and its three button configs must be non-null or
        // construction throws NullPointerException.
        initViews();
    }


    private void initButtons() {
        prevButton = createIconButton(R.drawable.jolisdk_ic_prev_dark);
        moreButton = createIconButton(R.drawable.jolisdk_ic_more_dark);
        closeButton = createIconButton(R.drawable.jolisdk_ic_close_dark);
    }

    /**
     * Each button is a buttonSize square with 12dp padding on every side, leaving about 21dp for
     * the icon; it starts at the frame's top-left, where prev stays, and bind moves more and close
     * to the end.
     */
    private ImageView createIconButton(int icon) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        int padding = ThemeUtil.dpToPx(getContext(), 12.0F);
        button.setPadding(padding, padding, padding, padding);
        addView(button, new LayoutParams(buttonSize, buttonSize));
        return button;
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        titleView.setTextColor(0xFF010101);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        addView(titleView);
    }

    private void initViews() {
        initButtons();
        initTitleView();

        bind(config);
    }

     /**
      * Can be called again with another config, but the click listeners capture the config passed
      * here while the field keeps the constructor's config, and an icon of -1 keeps whatever
      * drawable was already shown.
      */
     public void bind(TitleBarConfig config) {

        prevButton.setVisibility(config.getPrevButton().isVisible() ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(config.getMoreButton().isVisible() ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(config.getCloseButton().isVisible() ? View.VISIBLE : View.GONE);
        titleView.setText(config.getTitle());
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // on click
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap do nothing.
                if (config.getPrevButton().getListener() != null) {
                    config.getPrevButton().getListener().onClick();
                }
            }
        });

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getMoreButton().getListener() != null) {
                    config.getMoreButton().getListener().onClick();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getCloseButton().getListener() != null) {
                    config.getCloseButton().getListener().onClick();
                }
            }
        });

        // set icons
        if (config.getPrevButton().getIconResId() != -1) {
            // -1 means no override, leaving the default drawable from initButtons or one set by an
            // earlier bind.
            prevButton.setImageResource(config.getPrevButton().getIconResId());
        }
        if (config.getMoreButton().getIconResId() != -1) {
            moreButton.setImageResource(config.getMoreButton().getIconResId());
        }
        if (config.getCloseButton().getIconResId() != -1) {
            closeButton.setImageResource(config.getCloseButton().getIconResId());
        }

        // set layout for title
        {
            // Example with a 10dp base and 45dp buttons: prev and close shown, more hidden, gives
            // 55dp on each side, so the title stays centred; with all three shown the right margin
            // grows to 100dp.
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, buttonSize);
            int baseMargin = ThemeUtil.dpToPx(getContext(), 10.0F);
            // prev
            int prevMargin = baseMargin;
            if (config.getPrevButton().isVisible()) {
                prevMargin += buttonSize;
            }
            params.leftMargin = prevMargin;

            // right
            int rightMargin = baseMargin;
            if (config.getCloseButton().isVisible()) {
                rightMargin += buttonSize;
            }
            if (config.getMoreButton().isVisible()) {
                rightMargin += buttonSize;
            }
            params.rightMargin = rightMargin;

            // Apply to titleView
            titleView.setLayoutParams(params);
        }

        {
            // With more visible, close shifts one button width left so it sits beside more;
            // otherwise close takes the 10dp slot at the right edge.
            int closeMargin = ThemeUtil.dpToPx(getContext(), 10.0F);
            if (config.getMoreButton().isVisible()) {
                closeMargin = closeMargin + buttonSize;
            }
            // The cast holds because createIconButton added every button with
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.gravity = Gravity.END;
            closeButtonParams.rightMargin = closeMargin;

            closeButton.setLayoutParams(closeButtonParams);

            FrameLayout.LayoutParams moreButtonParams = (FrameLayout.LayoutParams) moreButton.getLayoutParams();
            moreButtonParams.gravity = Gravity.END;
            moreButtonParams.rightMargin = ThemeUtil.dpToPx(getContext(), 10.0F);

            moreButton.setLayoutParams(moreButtonParams);
        }
    }

    /**
     * Null shows as empty text; only the text changes, while margins and buttons stay as bind left
     * them.
     */
    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public int getContentHeight() {
        return buttonSize;
    }

    /**
     * Immutable settings for one bar; bind reads all three button configs without null checks.
     */
    public static class TitleBarConfig {
        private final ButtonConfig prevButton;
        private final ButtonConfig closeButton;
        private final ButtonConfig moreButton;
        private final String title;

        public TitleBarConfig(String title, ButtonConfig prevConfig, ButtonConfig closeConfig, ButtonConfig moreConfig) {
            this.title = title;
            this.prevButton = prevConfig;
            this.closeButton = closeConfig;
            this.moreButton = moreConfig;
        }

        public ButtonConfig getPrevButton() {
            return prevButton;
        }

        public ButtonConfig getCloseButton() {
            return closeButton;
        }

        public ButtonConfig getMoreButton() {
            return moreButton;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Per-button settings; the listener may be null, and iconResId -1 means keep the current icon.
     */
    public static class ButtonConfig {
        private final boolean visible;
        private final int iconResId;
        private final OnButtonClickListener listener;

        public ButtonConfig(boolean visible, int iconResId, OnButtonClickListener listener) {
            this.visible = visible;
            this.iconResId = iconResId;
            this.listener = listener;
        }

        public OnButtonClickListener getListener() {
            return listener;
        }

        public int getIconResId() {
            return iconResId;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    public interface OnButtonClickListener {
        void onClick();
    }
}
