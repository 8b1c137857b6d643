/*
 * Shows a drama's cover, title, episode count, tags and collapsible description above a paged
 * episode picker. The picker is a row of range tabs such as "1-20" and a horizontally paged strip
 * of five-column grids, one grid for each 20 episodes. Each DramaUiState that the view model
 * publishes reaches onValue and then bind. bind builds the static content and the grids once, and
 * afterwards only reapplies expansion, playing indicator, lock icons and tab highlight. Tab clicks
 * and scroll stops feed the selected page back through the view model, while grid cell clicks go
 * straight to the page context. The view listens to the store only while it is attached, and only
 * if ensureViewModel ran before attachment.
 */
package drama2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.uicomponents.feed.SyncHorizontalScrollView;
import com.quavivel.android.sdk.platform.impl.R;

import model.DramaDetail;
import app.drama2.UnlockApi;
import app.drama2.UnlockStatus;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.panel.PanelMask;
import drama.detail.DramaDetailContext;
import observable.Bindable;
import ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DramaEpisodeSelectionView extends FrameLayout implements Bindable {

    private final DramaDetailContext pageContext;
    private DramaEpisodeSelectionViewModel viewModel;
    /**
     * Tab views in page order, so updateTabSelection can find the tab for page n at index n.
     */
    private final List episodeTabViews = new ArrayList<>();
    /**
     * Maps an episode number (Integer) to its inflated grid cell; the playing-indicator and
     * lock-icon passes walk every entry.
     */
    private final Map gridItemViews = new HashMap<>();
    /**
     * Taken from the page context's detail helper at construction; grid clicks and lock icons
     * query it per episode.
     */
    private UnlockApi episodeStatusProvider; // 用于控制所有item的UI状态
    /**
     * Display width in pixels, set in initViews. Every grid page is exactly this wide, so it is
     * also the page width used for snapping and for page arithmetic.
     */
    private int screenWidth = 0;
    /**
     * It is set even when there are no episodes, so a later detail never rebuilds the picker.
     */
    private boolean contentLoaded = false; // 确保静态UI内容只加载一次

    private ImageView coverImage;
    private TextView titleText;
    private TextView totalEpisodesText;
    private LinearLayout tagsLayout;
    private TextView descriptionText;
    private TextView expandText;
    private HorizontalScrollView episodeTabsScrollView;
    private LinearLayout episodeTabsContainer;
    private SyncHorizontalScrollView episodeContentScrollView;
    private LinearLayout episodeContentContainer;

    public DramaEpisodeSelectionView(Context context, DramaDetailContext detailContext) {
        super(context);
        // Must be assigned before initViews, which reads the player's bottom padding through it.
        pageContext = detailContext;
        episodeStatusProvider = detailContext.getDetailHelper();
        initViews(context);
    }

    /**
     * 用Detail,创建UI,结合初始播放剧集ID加载UI
     */
    private void bindDetail(DramaDetail dramaDetail) {
        // 1. 绑定剧集信息
        DramaEpisodeSelectionViewModel.loadCoverImage(coverImage, dramaDetail.getCoverUrl(), new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                // The rounded 4dp clip is applied only after the image loads. The callback runs on
                // the UI thread and is not invoked when the URL is empty or the load fails.
                coverImage.setClipToOutline(true);
                coverImage.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        float cornerRadius = 4 * view.getResources().getDisplayMetrics().density;
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
            }
        });
        titleText.setText(dramaDetail.getTitle());
        totalEpisodesText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_total_episodes, dramaDetail.getTotalEpisodes()));
        updateTags(dramaDetail.getTags());
        descriptionText.setText(dramaDetail.getDescription());
        // Line count is only known after layout, so the check runs in a posted task. The toggle
        // appears only when the text needs more than three lines, the same limit
        // setDescriptionExpanded uses when collapsed.
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                expandText.setVisibility(descriptionText.getLineCount() > 3 ? VISIBLE : GONE);
            }
        });

        // 2. 绑定剧集选择器UI
        int totalEpisodes = dramaDetail.getTotalEpisodes();
        // Zero or negative totals leave the picker empty; bind still marks the content as loaded.
        if (totalEpisodes <= 0) {
            return; // 如果没有剧集，不创建UI
        }

        // 清空旧的分段视图
        episodeTabsContainer.removeAllViews();
        episodeContentContainer.removeAllViews();
        // Clearing the tab list restarts its indexes at zero so they line up with the new pages.
        episodeTabViews.clear();

        // 1. 动态生成Tabs和每个Tab对应的GridLayout
        int pageCount = (totalEpisodes + 20 - 1) / 20; // 每页20个
        for (int i = 0; i < pageCount; i++) {
            int startEpisode = i * 20 + 1;
            int endEpisode = Math.min((i + 1) * 20, totalEpisodes);

            // 创建Tab
            TextView tab = createTabView(startEpisode + "-" + endEpisode, i);
            episodeTabsContainer.addView(tab);
            episodeTabViews.add(tab);

            // 创建对应的GridLayout
            GridLayout contentGrid = createEpisodeGrid(startEpisode, endEpisode, dramaDetail);
            episodeContentContainer.addView(contentGrid);
        }
    }

    private GridLayout createEpisodeGrid(int startEpisode, int endEpisode, DramaDetail dramaDetail) {
        GridLayout grid = new GridLayout(getContext());

        // 使用新的布局参数，让GridLayout本身具有屏幕宽度
        grid.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        grid.setColumnCount(5);

        final int horizontalPadding = dpToPx(18);
        final int itemHeight = dpToPx(40);
        final int horizontalMargin = dpToPx(12);

        // 计算 Item 宽度
        int availableWidth = screenWidth - (horizontalMargin * 4) - (horizontalPadding * 2);
        int itemWidth = availableWidth / 5;

        // GridLayout自身的Padding
        // 这个padding决定了内容区有多大。
        grid.setPadding(horizontalPadding, dpToPx(8), horizontalPadding, 0);

        for (int i = startEpisode; i <= endEpisode; i++) {
            View cellRoot = LayoutInflater.from(getContext()).inflate(R.layout.jolisdk_drama_episodes_grid_item, grid, false);

            // 先给cellRoot设置好Tag
            cellRoot.setTag(i);

            final int episode = i;
            cellRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A locked episode beyond the provider's episode count only shows a toast.
                    // Locked episodes within the count fall through exactly like unlocked ones.
                    UnlockStatus state = episodeStatusProvider.getEpisodeState(episode);
                    if (state.isLocked()) {
                        if (episode > episodeStatusProvider.getEpisodeCount()) {
                            ToastUtil.show(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_donot_miss_out_between));
                            return;
                        }
                    }

                    pageContext.notifyEpisodeChange(episode);
                    PanelMask.removeMask(pageContext.getPlayer().getContainer());
                }
            });
            TextView textView = cellRoot.findViewById(R.id.episode_text);
            textView.setText(String.valueOf(i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            params.bottomMargin = dpToPx(8);
            // A start margin goes on every column except the first of a row (offsets 1-4, 6-9 and
            // so on within the page), matching the four gaps in the width calculation.
            if ((i - startEpisode) % 5 > 0) {
                params.setMarginStart(horizontalMargin);
            }
            cellRoot.setLayoutParams(params);
            grid.addView(cellRoot);
            // Registered by episode number so the state passes can reach a cell without searching
            // the grids.
            gridItemViews.put(i, cellRoot);
        }
        return grid;
    }

    private TextView createTabView(String text, final int pageIndex) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(12);
        tab.setTextColor(Color.parseColor("#6B6B6B")); // 缺省颜色
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMarginEnd(dpToPx(16)); // 设置标签之间的间距
        tab.setLayoutParams(lp);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks ask the content strip to scroll; the view model drops the request
                // when that page is already selected.
                viewModel.selectEpisode(pageIndex, true);
            }
        });
        return tab;
    }

    private TextView createTagView(String tagName) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tagName);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(10); // tag文本大小是10sp

        // 使用 drawable 作为背景
        tagView.setBackgroundResource(R.drawable.jolisdk_drama_tag_background);
        tagView.setAlpha(0.8f);
        int paddingEnd = dpToPx(4);
        tagView.setPadding(dpToPx(8), paddingEnd, dpToPx(8), paddingEnd); // 设置内边距

        // 设置外边距，这样标签之间就有间距
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMarginEnd(dpToPx(8)); // 设置右边距
        tagView.setLayoutParams(lp);

        return tagView;
    }

    private int dpToPx(int dp) {
        // The cast truncates, so fractional results round down: 18dp at density 2.625 gives 47 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.jolisdk_view_episode_selection, this, true);
        // Read before bindListeners, which hands it to the content scroll view as its page width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        coverImage = findViewById(R.id.cover_image);
        titleText = findViewById(R.id.title_text);
        totalEpisodesText = findViewById(R.id.total_episodes_text);
        tagsLayout = findViewById(R.id.tags_layout);
        descriptionText = findViewById(R.id.description_text);
        expandText = findViewById(R.id.expand_text);
        episodeTabsScrollView = findViewById(R.id.episode_tabs_scrollview);
        episodeTabsContainer = findViewById(R.id.episode_tabs_container);
        episodeContentScrollView = findViewById(R.id.episode_content_scrollview);
        episodeContentContainer = findViewById(R.id.episode_content_container);

        FrameLayout bottomFrameLayout = findViewById(R.id.bottom_frame_layout);
        int bottomHeightPx = pageContext.getPlayer().getContentBottomPaddingHeight();
        // When the player's bottom padding exceeds 20dp, the bottom spacer takes that height and
        // the view grows by the excess. At density 3, a 90 px padding gives a 90 px spacer and 30
        // px more height.
        if (bottomHeightPx > dpToPx(20)) {
            ViewGroup.LayoutParams params = bottomFrameLayout.getLayoutParams();
            params.height = bottomHeightPx;
            bottomFrameLayout.setLayoutParams(params);

            //调整DramaEpisodeSelectionView整体高度
            int adjustHeightPx = bottomHeightPx - dpToPx(20);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Only a fixed positive height is grown; layout params may still be null this early,
            // in which case the step is skipped.
            if (layoutParams != null && layoutParams.height > 0) {
                layoutParams.height += adjustHeightPx;
                DramaEpisodeSelectionView.this.setLayoutParams(layoutParams);
            }
        }

        bindListeners();
    }

    /**
     * 更新Tab的选中状态，并滚动到可见区域
     */
    private void updateTabSelection(int selectedPage, boolean selectFromTab) {
        // Out-of-range pages are ignored, including any page requested before the tabs exist.
        if (selectedPage < 0 || selectedPage >= episodeTabViews.size()) {
            return;
        }

        for (int i = 0; i < episodeTabViews.size(); i++) {
            TextView tab = (TextView) episodeTabViews.get(i);
            boolean isSelected = i == selectedPage;
            tab.setTextColor(Color.parseColor(isSelected ? "#B37CFF" : "#6B6B6B")); // 选中和缺省颜色
            if (isSelected) {
                // 计算目标滚动位置，将选中的Tab居中
                final int scrollX = tab.getLeft() - episodeTabsScrollView.getWidth() / 2 + tab.getWidth() / 2;
                episodeTabsScrollView.smoothScrollTo(scrollX, 0);
            }
        }
        // Only tab-driven selections move the content strip, because scroll-stop selections pass
        // false and the strip is already there. The 5 px tolerance skips a scroll when the strip
        // is already aligned.
        if (selectFromTab) {
            if (Math.abs(episodeContentScrollView.getScrollX() - (selectedPage * screenWidth)) > 5) {
                episodeContentScrollView.smoothScrollTo(selectedPage * screenWidth, 0);
            }
        }
    }



    private void bindListeners() {
        // 折叠/展开
        expandText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleExpanded();
            }
        });

        // 滚动监听
        episodeContentScrollView.setPageWidth(screenWidth);
        episodeContentScrollView.setOnScrollStopListener(new SyncHorizontalScrollView.OnScrollStopListener() {
            @Override
            public void onScrollStopped() {
                // 滚动停止后，根据最终位置确定选中的页签
                int page = (episodeContentScrollView.getScrollX() + screenWidth / 2) / screenWidth;
                // Passing false makes the resulting state highlight the tab without scrolling the
                // content again.
                viewModel.selectEpisode(page, false);
            }
        });
    }

    private void updatePlayingIndicators(int playingEpisode) {
        // The frame animation starts or stops only when visibility changes, so repeated states
        // with the same playing episode leave a running animation alone.
        for (Map.Entry entry : (Set<Map.Entry>) gridItemViews.entrySet()) {
            int episodeIndex = (Integer) entry.getKey();
            View cellRoot = (View) entry.getValue();

            if (cellRoot == null) continue;
            ImageView playingIndicatorImg = cellRoot.findViewById(R.id.playing_indicator_img);
            if (playingIndicatorImg == null) continue;

            // The indicator's drawable must be an AnimationDrawable or null, since any other
            // drawable fails this cast.
            AnimationDrawable animationDrawable = (AnimationDrawable) playingIndicatorImg.getDrawable();

            if (episodeIndex == playingEpisode) {
                if (playingIndicatorImg.getVisibility() != VISIBLE) {
                    playingIndicatorImg.setVisibility(View.VISIBLE);
                    if (animationDrawable != null && !animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            } else {
                if (playingIndicatorImg.getVisibility() != GONE) {
                    playingIndicatorImg.setVisibility(View.GONE);
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                }
            }
        }
    }

    private void updateLockStates() {
        AppLogger.info("DramaEpisodeSelectionView", "updateAllGridItemsState");
        // Runs on every state change and queries the provider once per registered cell.
        if (episodeStatusProvider == null) return;

        for (Map.Entry entry : (Set<Map.Entry>) gridItemViews.entrySet()) {
            int episodeNumber = (Integer) entry.getKey();
            View cellRoot = (View) entry.getValue();
            if (cellRoot == null) continue;
            UnlockStatus state = episodeStatusProvider.getEpisodeState(episodeNumber);
            ImageView lockIcon = cellRoot.findViewById(R.id.status_icon);
            ImageView vipLockIcon = cellRoot.findViewById(R.id.status_icon_vip);

            AppLogger.info("DramaEpisodeSelectionView", "episodeNumber:" + episodeNumber + ",isLocked:" + state.isLocked() + ",unlockType:" + state.getType());

            // Locked cells show the lock icon. Unlocked cells show the VIP icon unless the unlock
            // type is exactly "FREE", so getType must be non-null for unlocked episodes.
            if (state.isLocked()) {
                lockIcon.setVisibility(View.VISIBLE);
                vipLockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setVisibility(View.GONE);
                boolean isVipFree = state.getType().equals("FREE");
                vipLockIcon.setVisibility(isVipFree ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void updateTags(List tags) {
        tagsLayout.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
            return;
        }
        tagsLayout.setVisibility(View.VISIBLE);
        // Tags beyond the third are dropped, and each entry is cast to String.
        int maxTags = 3; // 最多显示3个标签
        int tagsToShow = Math.min(tags.size(), maxTags);
        for (int i = 0; i < tagsToShow; i++) {
            String tag = (String) tags.get(i);
            TextView tagView = createTagView(tag);
            tagsLayout.addView(tagView);
        }
    }

    private void setDescriptionExpanded(boolean expanded) {
        if (expanded) {
            // Unlimited lines when expanded and three when collapsed, the same threshold
            // bindDetail uses to decide whether to show the toggle.
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            expandText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.common_collapse));
        } else {
            descriptionText.setMaxLines(3);
            expandText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.common_more));
        }
    }

    /**
     * 根据状态更新动态UI部分 (播放动画和Tab高亮)
     */
    private void applyState(DramaUiState state) {

        AppLogger.info("DramaEpisodeSelectionView", "updateDynamicUI");

        // Applied on every state, so lock icons and indicators are refreshed even when only the
        // tab or the expansion changed.
        setDescriptionExpanded(state.descriptionExpanded);
        updatePlayingIndicators(state.playingEpisode);
        updateLockStates();
        // The selectedEpisode value is a page index; scrollToEpisode decides whether the content
        // strip follows it.
        updateTabSelection(state.selectedEpisode, state.scrollToEpisode);
    }

    @Override
    public void onValue(Object observable) {
        // The store only ever holds DramaUiState values, because the view model seeds one at
        // construction and every transform returns one.
        DramaUiState state = (DramaUiState) observable;
        bind(state);
    }

    public DramaEpisodeSelectionViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Must run before the view is attached, or onAttachedToWindow registers no listener and no
     * state reaches the view; until then getViewModel returns null.
     */
    public void ensureViewModel() {
        if (viewModel == null) {
            viewModel = new DramaEpisodeSelectionViewModel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewModel != null) {
            // Registration follows window attachment and is undone on detach, so a detached view
            // receives no states.
            viewModel.getStore().addListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewModel != null) {
            viewModel.getStore().removeListener(this);
        }
    }

    public void bind(DramaUiState state) {
        DramaDetail detail = state.detail;
        // States without a detail, such as the initial default, are ignored entirely.
        if (detail == null) return;

        // 只在第一次加载详情内容
        if (!contentLoaded) {
            // Static content and grids are built once; details carried by later states do not
            // rebuild them.
            bindDetail(detail);
            contentLoaded = true;
        }
        // 后续只更新动态UI部分
        applyState(state);
    }
}
