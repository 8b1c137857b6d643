/*
 * Right-bar item that always shows the episodes icon and label. When tapped, it asks the shared
 * view model to open the player's episode list, which needs the view model to have been bound to a
 * detail page first.
 */
package app.drama.rightbar;

import app.language.LanguageManager;

import android.content.Context;
import android.view.View;

import com.quavivel.android.sdk.lang.R;

/**
 * Episodes List View
 */

public class EpisodesItemView extends RightBarItemView {
    public EpisodesItemView(Context context, RightBarViewModel model) {
        super(context, model);
        // Both states get the same drawable and text, so a change of selection never changes the
        // look.
        setStateResources(
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_episodes),
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_episodes),
                LanguageManager.getString(R.string.drama_episodes),
                LanguageManager.getString(R.string.drama_episodes)
        );

        // 点击事件：跳转到剧集列表页
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                model.openEpisodes();
            }
        });
    }
}
