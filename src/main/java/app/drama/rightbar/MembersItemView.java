/*
 * Membership entry item with one icon and label for both states. A tap asks the view model to open
 * the membership page with its sidebar configuration.
 */
package app.drama.rightbar;

import app.archive.DensityUtils;
import app.language.LanguageManager;

import android.content.Context;
import android.view.View;

import com.quavivel.android.sdk.lang.R;

/**
 * Member Entry View
 */

public class MembersItemView extends RightBarItemView {
    public MembersItemView(Context context, RightBarViewModel model) {
        super(context, model);
        // Identical resources mean selection never changes the icon or label; the icon is then
        // enlarged from the 30dp base default to 32dp.
        setStateResources(
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_member),
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_member),
                LanguageManager.getString(R.string.drama_membership),
                LanguageManager.getString(R.string.drama_membership)
        );

        //大小
        setIconSize(DensityUtils.dpToPx(32));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.openMembership();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-applies the label for the current state on every attach; updateLabel ignores both
        // arguments.
        this.updateLabel(LanguageManager.getString(R.string.drama_membership), LanguageManager.getString(R.string.drama_membership));
    }

}
