/*
 * A header bar inflated from a layout, holding a back button and a configurable right image
 * button. Each setter returns the header, so calls can be chained.
 */
package player.ui;

import app.logging.AppLogger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivel.android.sdk.platform.impl.R;

public class DramaPageHeader extends FrameLayout {

    private final View backButton;
    private final ImageView rightButton;
    private OnClickListener clickListener;

    public DramaPageHeader(Context context) {
        super(context);

        inflate(getContext(), R.layout.jolisdk_drama_page_header_ui, this);

        backButton = findViewById(R.id.header_back_btn);
        rightButton = findViewById(R.id.header_right_btn);

    }

    /**
     * Stores the listener and installs a wrapper that logs each click, then forwards it to
     * whichever listener is stored at click time. Calling this again only swaps the stored
     * listener. With a null listener, clicks are logged and otherwise ignored.
     */
    public DramaPageHeader setBackClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.info("DramaPageHeaderUI", "back btn clicking..");
                if (getClickListener() != null) {
                    getClickListener().onClick(v);
                }
            }
        });
        return this;
    }

    private OnClickListener getClickListener() {
        return this.clickListener;
    }

    public DramaPageHeader setRightClickListener(OnClickListener clickListener) {
        // Set directly, unlike the back button, so these clicks are not logged; null removes the
        // listener.
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    public DramaPageHeader setRightIcon(Drawable drawable) {
        rightButton.setImageDrawable(drawable);
        return this;
    }

    public DramaPageHeader setRightVisible(boolean visible) {
        // GONE also gives up the button's layout space, unlike INVISIBLE.
        rightButton.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }
}
