/*
 * Right-bar favourite toggle whose selected state mirrors the drama saved-state LiveData from the
 * view model. A tap calls removeFavorite when selected and addFavorite otherwise. The constructor
 * seeds the selection from the current LiveData value. onAttachedToWindow starts observing once a
 * lifecycle owner is found in the view tree, so later saved-state changes swap the icon and label.
 */
package app.drama.rightbar;

import app.language.LanguageManager;
import app.logging.AppLogger;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.quavivel.android.sdk.lang.R;

/**
 * Subscribe View
 */

public class FavItemView extends RightBarItemView {
    private final String tag = "BaseRightBarIconView";
    private LifecycleOwner owner;

    public FavItemView(Context context, RightBarViewModel model) {
        super(context, model);
        // Selected shows the saved icon with the unsave text; unselected shows the unsaved icon
        // with the save text.
        setStateResources(
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_fav_saved),
                context.getDrawable(com.quavivel.android.sdk.platform.impl.R.drawable.jolisdk_ic_fav_unsaved),
                LanguageManager.getString(R.string.game_unsave),
                LanguageManager.getString(R.string.game_save)
        );

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FavItemView.this.isSelected()) {
                    model.removeFavorite();
                } else {
                    model.addFavorite();
                }
            }
        });
        // A null or false current value leaves it unselected, matching the false that
        // setStateResources has just applied.
        setSelected(Boolean.TRUE.equals(model.getDramaState().getValue()));
    }

    /**
     * Null updates are logged and otherwise ignored, so the previous selection stays.
     */
    private void onSavedStateChanged(Boolean isSaved) {
        AppLogger.info(tag, "getGlobalSavedState observe isSaved" + isSaved);
        if (isSaved != null) {
            this.setSelected(isSaved);
        }
    }

    @Override
    public void onShown() {
        super.onShown();

    }

    @Override
    public void onHidden() {
        super.onHidden();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // updateLabel ignores both arguments and redisplays the text for the current selection.
        this.updateLabel(LanguageManager.getString(R.string.drama_membership), LanguageManager.getString(R.string.drama_membership));
        //根据剧集是否收藏更新选中状态
        if (owner == null) {
            owner = ViewTreeLifecycleOwner.get(this);
            if (owner != null) {
                AppLogger.info(tag, "onShow observe");
                model.getDramaState().observe(owner, value -> onSavedStateChanged((Boolean) value));
            }
        }
    }
}
