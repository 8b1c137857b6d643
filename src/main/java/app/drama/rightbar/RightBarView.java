/*
 * Side bar of a drama detail page that turns the view model's list of item type strings into item
 * views stacked in a vertical container. bind must be called before the bar does anything. It
 * binds the view model and registers a listener that rebuilds every item view when the list value
 * changes. It then calls filterBarItems and registers a detail-page callback that refilters on
 * each result. notifyShown and notifyHidden forward visibility to the current items, and
 * notifyHidden refilters first.
 */
package app.drama.rightbar;

import app.archive.DensityUtils;
import app.logging.AppLogger;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.impl.R;

import drama.detail.DramaDetailContext;
import observable.Bindable;

import java.util.ArrayList;
import java.util.List;

/**
 * Item view manager, reads the list of configured item types from RightBarViewModel and renders them
 */

public class RightBarView extends FrameLayout {

    private BarItemData dramaInfo;
    private ArrayList<RightBarItemView> items = new ArrayList<>();

    private LinearLayout itemContainer; // Container for dynamically adding views
    private RightBarViewModel viewModel;
    private DramaDetailContext detailPage;

    private JoliCallback resultCallback = null;


    public RightBarView(Context context) {
        super(context);
        // The inflated layout must contain right_bar_bizview_container, which becomes
        // itemContainer; creating the view model here means its constructor computes the starting
        // item list when this view is built.
        inflate(context, R.layout.jolisdk_drama_rightbar_view, this);
        // Initialize the ViewModel
        viewModel = new RightBarViewModel();

        // Find the container
        itemContainer = findViewById(R.id.right_bar_bizview_container);

    }

    /**
     * Maps the type string to a new item view that shares this view's view model; unknown types
     * give null, which rebuildItems skips, and every call creates a fresh view.
     */
    private RightBarItemView createItemView(BarItemType item) {
        String type = item.getType();
        switch (type) {
            case "FAV":
                return new FavItemView(getContext(), viewModel);
            case "SHARE":
                return new ShareItemView(getContext(), viewModel);
            case "EPISODES":
                return new EpisodesItemView(getContext(), viewModel);
            case "MEMBERS":
                return new MembersItemView(getContext(), viewModel);
            default:
                return null;
        }
    }

    /**
     * Discards all previous item views and rebuilds from the current list value, so per-item state
     * lives only in the new views. A null or empty list logs a warning and leaves the bar empty.
     * Order is kept, e.g. [MEMBERS, FAV, SHARE, EPISODES] gives four views from top to bottom.
     */
    private void rebuildItems() {
        items.clear();
        itemContainer.removeAllViews();
        // Get data
        List<BarItemType> bizItems = viewModel.itemsState.getValue();

        // Show or hide
        if (bizItems == null || bizItems.isEmpty()) {
            AppLogger.warn("DramaRightBarView", "bizItems is empty");
            return;
        }
        // Get the configured item list
        for (BarItemType type : bizItems) {
            // Find the corresponding view
            RightBarItemView itemView = createItemView(type);
            if (itemView != null) {
                // Add to the list
                items.add(itemView);
            }
        }

        // Add to the container in order
        for (RightBarItemView view : items) {
            // Create layout parameters
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // Share gets a 40dp bottom gap, every other item 5dp, and no item gets a top margin.
            if(view instanceof ShareItemView) {
                params.setMargins(
                        0,
                        DensityUtils.dpToPx(0),
                        0,
                        DensityUtils.dpToPx(40)  // 仅下方边距40
                );
            }else{
                params.setMargins(
                        0,                        // 左
                        DensityUtils.dpToPx(0),          // 顶部边距
                        0,                        // 右
                        DensityUtils.dpToPx(5)         // 底部边距
                );
            }

            // Add to the container
            itemContainer.addView(view, params);
        }
    }

    /**
     * Each call registers a further items listener and a further detail-page callback, and none
     * are removed here.
     */
    public void bind(BarItemData dramaInfo, DramaDetailContext detailPage) {
        this.dramaInfo = dramaInfo;
        this.detailPage = detailPage;
        viewModel.bind(dramaInfo, detailPage);
        // Listen for data changes
        viewModel.itemsState.addListener(new Bindable<ArrayList<BarItemType>>() {
            @Override
            public void onValue(ArrayList<BarItemType> value) {
                onItemsChanged(value);
            }

            // The list passed in is unused; rebuildItems reads the value from itemsState again.
            public void onItemsChanged(ArrayList<BarItemType> newBizItems) {
                // Rebuild the item views
                rebuildItems();
            }
        });

        // Initial build
        viewModel.filterBarItems();

        // Every result delivered here triggers a refilter without looking at the result.
        resultCallback = new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                viewModel.filterBarItems();
            }
        };
        detailPage.addCallback(resultCallback);
    }
    /**
     * Only the views created by the latest rebuild receive the hook.
     */
    public void notifyShown() {
        for (RightBarItemView view : items) {
            view.onShown();
        }
    }

    /**
     * Refilters the list first, then forwards the hidden hook to each current item view.
     */
    public void notifyHidden() {
        viewModel.filterBarItems();
        for (RightBarItemView view : items) {
            view.onHidden();
        }
    }




}
