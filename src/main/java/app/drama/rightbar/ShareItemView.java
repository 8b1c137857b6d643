/*
 * Share item with one fixed icon and label. A tap calls bindDetail on the view model, which shares
 * the drama through the detail page and reports the share event.
 */
package app.drama.rightbar;

import app.language.LanguageManager;

import android.content.Context;
import android.view.View;

import com.quavivel.android.sdk.lang.R;

/**
 * Share View
 */

public class ShareItemView extends RightBarItemView {
    public ShareItemView(Context context, RightBarViewModel model) {
        super(context, model);
        // Identical resources for both states, so selection never alters its look.
        setStateResources(
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_share),
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_share),
                LanguageManager.getString(R.string.game_share),
                LanguageManager.getString(R.string.game_share)
        );

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                model.bindDetail();

            }
        });
    }
}
