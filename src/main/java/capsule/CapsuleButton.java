/*
 * Builds a horizontal pill of two equal icon halves split by a thin divider, and places itself at
 * the top end of a FrameLayout parent. The constructor sets its own FrameLayout layout params,
 * which setMpMode later reads back and changes, so the capsule must sit in a FrameLayout and keep
 * those params. Each half forwards its click to the matching listener from Config, and a null
 * listener makes that half do nothing.
 */
package capsule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.archive.DensityUtils;

import com.quavivel.android.sdk.platform.impl.R;

/**
 * The capsule at the top end of a game or mini-app: a "more" half that asks for contact help and
 * a close half that asks to exit. Games run full screen, so the capsule sits near the top edge; a
 * mini app keeps the status bar, so in mini-app mode the capsule moves below it.
 */
public class CapsuleButton extends LinearLayout {
    private static final int HEIGHT_DP = 32;
    private static final int GAME_TOP_MARGIN_DP = 12;
    private static final int MINI_APP_TOP_MARGIN_DP = 36;
    private static final int END_MARGIN_DP = 12;

    public interface ClickListener {
        void onClick();
    }

    public interface ContactListener {
        void onContact();
    }

    /**
     * width goes straight into the layout params, so it is in pixels or a LayoutParams constant
     * such as MATCH_PARENT; the height is always HEIGHT_DP.
     */
    public static class Config {
        final int width;
        final ClickListener clickListener;
        final ContactListener contactListener;

        public Config(int width, ClickListener clickListener, ContactListener contactListener) {
            this.width = width;
            this.clickListener = clickListener;
            this.contactListener = contactListener;
        }
    }

    public CapsuleButton(Context context, final Config config) {
        super(context);
        setOrientation(HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCCFFFFFF);
        background.setStroke(1, 0x33000000);
        // A corner radius of half the height turns both ends into half circles, e.g. a 32dp height
        // gives a 16dp radius.
        background.setCornerRadius(DensityUtils.dpToPx(HEIGHT_DP) / 2f);
        setBackground(background);

        ImageView more = half(context, R.drawable.jolisdk_ic_more_dark);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.contactListener != null) {
                    config.contactListener.onContact();
                }
            }
        });
        // Children are added in the order more, divider, close, so close ends up at the capsule's
        // end side.
        View divider = new View(context);
        divider.setBackgroundColor(0x33000000);
        LayoutParams dividerParams = new LayoutParams(1, DensityUtils.dpToPx(16));
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        addView(divider, dividerParams);
        ImageView close = half(context, R.drawable.jolisdk_ic_close_dark);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.clickListener != null) {
                    config.clickListener.onClick();
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.width, DensityUtils.dpToPx(HEIGHT_DP),
                Gravity.TOP | Gravity.END);
        params.setMarginEnd(DensityUtils.dpToPx(END_MARGIN_DP));
        params.topMargin = DensityUtils.dpToPx(GAME_TOP_MARGIN_DP);
        setLayoutParams(params);
    }

    private ImageView half(Context context, int icon) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        int padding = DensityUtils.dpToPx(7);
        view.setPadding(padding, padding, padding, padding);
        // Zero width with weight 1 makes both halves share the width left after the 1px divider
        // equally, e.g. 201px gives 100px each.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return view;
    }

    /** Mini apps keep the status bar: the capsule moves below it. */
    public void setMpMode(boolean miniApp) {
        // The cast relies on the FrameLayout params set in the constructor still being in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = DensityUtils.dpToPx(miniApp ? MINI_APP_TOP_MARGIN_DP : GAME_TOP_MARGIN_DP);
        setLayoutParams(params);
    }
}
