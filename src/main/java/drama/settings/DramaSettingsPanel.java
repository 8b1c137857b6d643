/*
 * Builds the player settings overlay: a main view showing the current speed, quality and subtitle,
 * plus one sub-view of choices for each. The constructor hands the drama context to a
 * DramaSettingsPresenter, which supplies option lists and current selections and applies picks to
 * the player; initViews then inflates the layout and fills the summary texts. Clicking a summary
 * row rebuilds that sub-view's items from the presenter and shows it. Clicking an item records the
 * choice locally, updates the summary, forwards the choice to the presenter and calls
 * refreshPlayerView.
 */
package drama.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.language.LanguageManager;
import app.logging.AppLogger;
import drama.detail.DramaDetailContext;
import model.DramaDetail;
import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;

import com.quavivel.android.sdk.platform.impl.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the shared click listener for the summary rows, close buttons, speed items and quality
 * items; subtitle items get their own listeners.
 */
public class DramaSettingsPanel extends FrameLayout implements View.OnClickListener {

  /**
   * init must run on it before initViews, because initViews reads the player and the current
   * selections through it.
   */
  private final DramaSettingsPresenter presenter = new DramaSettingsPresenter();

    private View mainSettingsView;


    private View speedOptionsView;
  private View qualityOptionsView;
  private View subtitlesOptionsView;

    // UI components
  private TextView speedText;
  private TextView qualityText;
  private TextView subtitlesText;

    // Options containers
  private LinearLayout speedContainer;
  private LinearLayout qualityContainer;
  private LinearLayout subtitleContainer;

    // Data and management
  private final Map subtitleItemViews = new HashMap();
  private final Map speedItemViews = new HashMap();
  private final Map qualityItemViews = new HashMap();

    // Selected color for speed and quality items (#FF7E41FF)
  private int selectedStrokeColor = Color.parseColor("#FF7E41FF");

    // Normal stroke color for unselected items (#3DFFFFFF)
  private int normalStrokeColor = Color.parseColor("#3DFFFFFF");

    // Current selected states
  private String currentSpeedLabel;
  private String currentQualityLabel;
  /**
   * The subtitle id is compared ignoring case, while the speed and quality labels are compared
   * with exact equals.
   */
  private String currentSubtitleId;

  public DramaSettingsPanel(Context context, DramaDetailContext drama, DramaDetail parentDrama) {
    super(context);
      // Must come before initViews, which reads the player's bottom padding and the current
      // selections from the presenter.
      presenter.init(drama, parentDrama);
    this.initViews(context);
  }

  /**
   * Rebuilds the quality list from scratch each time the quality row is opened, outlining the item
   * whose label equals currentQualityLabel.
   */
  private void refreshQualityItems() {
    List options = this.presenter.getQualityOptions();
    qualityContainer.removeAllViews();
    qualityItemViews.clear();
    Iterator iterator = options.iterator();
    while (iterator.hasNext()) {
      Object option = iterator.next();
      TextView itemView = (TextView) LayoutInflater.from(getContext())
          .inflate(R.layout.jolisdk_drama_quality_item, this.qualityContainer, false);
      itemView.setText(((ItemUpdate) option).getLabel());
      this.updateItemStroke(itemView, ((ItemUpdate) option).getLabel().equals(this.currentQualityLabel));
      itemView.setOnClickListener(this);
      this.qualityContainer.addView(itemView);
      // Labels are the map keys, so if two options share a label only the last view stays in the
      // map.
      this.qualityItemViews.put(((ItemUpdate) option).getLabel(), itemView);
    }
  }

  /**
   * Truncates toward zero; e.g. 23 dp at density 2.75 is 63.25, giving 63 px.
   */
  private int dpToPx(int dp) {
    return (int) ((float) dp * getResources().getDisplayMetrics().density);
  }

  /**
   * Finds the clicked view's label by scanning qualityItemViews for that exact view object; a view
   * missing from the map yields null, and only refreshPlayerView runs.
   */
  private void onQualityItemPicked(View view) {
    Iterator iterator = this.qualityItemViews.entrySet().iterator();
    String qualityLabel;
    while (true) {
      if (!iterator.hasNext()) {
        qualityLabel = null;
        break;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      if (entry.getValue() == view) {
        qualityLabel = (String) entry.getKey();
        break;
      }
    }
    // Picking the quality that is already current skips setQuality and only calls
    // refreshPlayerView.
    if (qualityLabel != null && !qualityLabel.equals(this.currentQualityLabel)) {
      // Item outlines are not redrawn here; they show the new choice the next time
      // refreshQualityItems rebuilds the list.
      this.currentQualityLabel = qualityLabel;
      this.qualityText.setText(qualityLabel);
      // On this path refreshPlayerView runs before setQuality, while the speed path calls it after
      // setSpeed.
      this.presenter.refreshPlayerView();
      Iterator optionIterator = this.presenter.getQualityOptions().iterator();
      while (true) {
        if (!optionIterator.hasNext()) {
          return;
        }
        // The option is looked up by label again so that setQuality receives the ItemUpdate
        // object; if no option has that label, nothing is applied.
        ItemUpdate option = (ItemUpdate) optionIterator.next();
        if (option.getLabel().equals(qualityLabel)) {
          this.presenter.setQuality(option);
          return;
        }
      }
    } else {
      this.presenter.refreshPlayerView();
    }
  }

  /**
   * Uses the same label lookup as onQualityItemPicked, but refreshPlayerView at the end runs
   * whether or not the speed changed.
   */
  private void onSpeedItemPicked(View view) {
    Iterator iterator = this.speedItemViews.entrySet().iterator();
    String speedLabel;

    while (true) {
      if (!iterator.hasNext()) {
        speedLabel = null;
        break;
      }

      Map.Entry entry = (Map.Entry) iterator.next();
      if (entry.getValue() == view) {
        speedLabel = (String) entry.getKey();
        break;
      }
    }

    if ((speedLabel != null) && !(speedLabel.equals(this.currentSpeedLabel))) {
      this.currentSpeedLabel = speedLabel;
      this.speedText.setText(speedLabel);
      // Reuses the iterator to walk the presenter's speed options and passes the first one with a
      // matching label to setSpeed.
      iterator = this.presenter.getSpeedOptions().iterator();

      while (true) {
        if (!iterator.hasNext()) {
          break;
        }

        SpeedOption speedOption = ((SpeedOption)iterator.next());
        if (speedOption.getLabel().equals(speedLabel)) {
          this.presenter.setSpeed(speedOption);
          break;
        }
      }
    }

    this.presenter.refreshPlayerView();
  }

  /**
   * Runs from the per-row listeners set in refreshSubtitleItems; ids are compared ignoring case,
   * so "EN" and "en" count as the same subtitle.
   */
  private void applySubtitle(final ItemChange subtitleLanguage) {
    // 如果是同一个字幕语言，不做任何处理，只关闭面板
    if (subtitleLanguage.getId().equalsIgnoreCase(this.currentSubtitleId)) {
      this.presenter.refreshPlayerView();
      return;
    }

    // 取消之前选中的字幕的选中状态
    View previousSelectedView = (View) this.subtitleItemViews.get(this.currentSubtitleId);
    // get returns null when currentSubtitleId is null or has no row in the map, and then the icon
    // swap is skipped.
    if (previousSelectedView != null) {
      ImageView previousIcon = previousSelectedView.findViewById(R.id.subtitle_selection_icon);
      previousIcon.setImageResource(R.drawable.jolisdk_player_settings_radio_bg);
    }

    // 设置当前选中的字幕
    View currentSelectedView = (View) this.subtitleItemViews.get(subtitleLanguage.getId());
    if (currentSelectedView != null) {
      ImageView currentIcon = currentSelectedView.findViewById(R.id.subtitle_selection_icon);
      currentIcon.setImageResource(R.drawable.jolisdk_player_settings_radio_selected);
    }

    // Updated only after both icons are switched, because the lookup above needs the old id.
    this.currentSubtitleId = subtitleLanguage.getId();

    // 更新当前语言显示文本
    this.subtitlesText.setText(subtitleLanguage.getName());

    // 应用字幕到播放器
    presenter.setSubtitle(subtitleLanguage);

    // 关闭面板
    this.presenter.refreshPlayerView();
  }

  /**
   * Attaches the inflated layout as children of this FrameLayout, then caches views and sets
   * localized labels; the sub-view titles reuse the same strings as the main rows.
   */
  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.jolisdk_drama_player_settings_panel, this, true);

    // Store references to option views
    this.mainSettingsView = this.findViewById(R.id.main_settings_view);

      this.speedOptionsView = this.findViewById(R.id.speed_options_view);
    this.qualityOptionsView = this.findViewById(R.id.quality_options_view);
    this.subtitlesOptionsView = this.findViewById(R.id.subtitles_options_view);

      // Initialize UI components
    this.speedText = this.findViewById(R.id.setting_speed_text);
    this.qualityText = this.findViewById(R.id.setting_quality_text);
    this.subtitlesText = this.findViewById(R.id.setting_subtitles_text);

    // Setup language labels for main settings view
    TextView speedLabel = this.findViewById(R.id.setting_speed_label);
    TextView qualityLabel = this.findViewById(R.id.setting_quality_label);
    TextView subtitlesLabel = this.findViewById(R.id.setting_subtitles_label);

    speedLabel.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_speed));
    qualityLabel.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_quality));
    subtitlesLabel.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_subtitles));

    // Setup language labels for option views
    TextView speedOptionsTitle = this.speedOptionsView.findViewById(R.id.speed_options_title);
    TextView qualityOptionsTitle = this.qualityOptionsView.findViewById(R.id.quality_options_title);
    TextView subtitlesOptionsTitle = this.subtitlesOptionsView.findViewById(R.id.subtitles_options_title);

    speedOptionsTitle.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_speed));
    qualityOptionsTitle.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_quality));
    subtitlesOptionsTitle.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_subtitles));

    // Initialize containers

    this.speedContainer = this.speedOptionsView.findViewById(R.id.speed_options_container);
    this.qualityContainer = this.qualityOptionsView.findViewById(R.id.quality_options_container);
    this.subtitleContainer = this.subtitlesOptionsView.findViewById(R.id.subtitle_options_container);

    // Wrap subtitle list in ScrollView for scrolling support
    wrapInScrollView(this.subtitleContainer);

    // 根据底部系统栏高度设置面板的 paddingBottom
    final int contentBottomPaddingHeight = presenter.getDramaSession().getPlayer().getContentBottomPaddingHeight();
    // Bottom padding is applied to all four views only when the reported height is above 23 dp;
    // e.g. at density 3 the limit is 69 px, so 60 px changes nothing and 90 px pads each view by
    // 90.
    if (contentBottomPaddingHeight > dpToPx(23)) {
        this.mainSettingsView.setPadding(0, 0, 0, contentBottomPaddingHeight);
        this.speedOptionsView.setPadding(0, 0, 0, contentBottomPaddingHeight);
        this.qualityOptionsView.setPadding(0, 0, 0, contentBottomPaddingHeight);
        this.subtitlesOptionsView.setPadding(0, 0, 0, contentBottomPaddingHeight);
    }

      // These run last because refreshSummaryTexts writes into the text views found above.
      this.bindClickListeners();
    this.refreshSummaryTexts();
  }

  /**
   * Swaps the container for a ScrollView holding it, at the same child index so the layout order
   * is kept. It returns early when the container is null, has no parent, or already sits in a
   * ScrollView, so a second call does nothing.
   */
  private void wrapInScrollView(LinearLayout container) {
    if (container == null) return;

    ViewGroup parent = (ViewGroup) container.getParent();
    if (parent == null) return;

    // Check if already wrapped in ScrollView
    if (parent instanceof android.widget.ScrollView) {
      return;
    }

    int indexInParent = parent.indexOfChild(container);
    // The container must leave its parent before it is added to the ScrollView, because a view can
    // have only one parent.
    parent.removeView(container);

    // Create ScrollView
    android.widget.ScrollView scrollView = new android.widget.ScrollView(getContext());
    scrollView.setFillViewport(true);

    // Set ScrollView height to 80% of screen height
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    // E.g. a 2400 px tall screen gives a 1920 px ScrollView, fixed when the view is built.
    int scrollViewHeight = (int) (screenHeight * 0.8f);
    ViewGroup.LayoutParams scrollViewParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        scrollViewHeight
    );
    scrollView.setLayoutParams(scrollViewParams);

    // Set container layout params
    ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    // Full width with the height of its own content, so a list longer than the ScrollView can
    // scroll.
    container.setLayoutParams(containerParams);

    scrollView.addView(container);
    parent.addView(scrollView, indexInParent);
  }

  /**
   * Same rebuild as refreshQualityItems, keyed by SpeedOption label and outlined against
   * currentSpeedLabel.
   */
  private void refreshSpeedItems() {
    List options = this.presenter.getSpeedOptions();
    this.speedContainer.removeAllViews();
    this.speedItemViews.clear();
    Iterator iterator = options.iterator();
    while (iterator.hasNext()) {
      Object option = iterator.next();
      TextView itemView = (TextView) LayoutInflater.from(getContext())
          .inflate(R.layout.jolisdk_drama_speed_item, this.speedContainer, false);
      itemView.setText(((SpeedOption) option).getLabel());
      this.updateItemStroke(itemView, ((SpeedOption) option).getLabel().equals(this.currentSpeedLabel));
      itemView.setOnClickListener(this);
      this.speedContainer.addView(itemView);
      this.speedItemViews.put(((SpeedOption) option).getLabel(), itemView);
    }
  }

  /**
   * Unlike speed and quality, the current subtitle id is read again from the presenter each time
   * the list opens. Each row gets its own listener that holds its ItemChange, so onClick never
   * sees these rows.
   */
  private void refreshSubtitleItems() {
    // 1. 从 player 中获取当前的字幕语言
    this.currentSubtitleId = presenter.getCurrentSubtitle().getId();

    // 2. 从 presenter 获取所有可用字幕
    final List subtitles = this.presenter.getSubtitleOptions();
      // 3. 清空旧的视图
      this.subtitleContainer.removeAllViews();
    this.subtitleItemViews.clear();

      // 4. 重新加载并显示字幕

    AppLogger.info("DramaPlayerSettings",  "refreshSubtitleItems: subtitleLanguages size=" + subtitles.size());

    Iterator iterator = subtitles.iterator();
    while (iterator.hasNext()) {
        Object item = iterator.next();
      View subtitleItemView = LayoutInflater.from(this.getContext())
          .inflate(R.layout.jolisdk_drama_subtitle_item, subtitleContainer, false);

      TextView subtitleText = subtitleItemView.findViewById(R.id.subtitle_text);
      ImageView selectionIcon = subtitleItemView.findViewById(R.id.subtitle_selection_icon);

        subtitleText.setText(((ItemChange)item).getName());

        // A row shows as selected when its id equals the current id ignoring case; if no id
        // matches, no row is selected.
        if ((((ItemChange)item).getId().equalsIgnoreCase(currentSubtitleId))) {
        selectionIcon.setImageResource(R.drawable.jolisdk_player_settings_radio_selected);
      }
      else {
          selectionIcon.setImageResource(R.drawable.jolisdk_player_settings_radio_bg);
      }

        final ItemChange subtitleLanguage = ((ItemChange)item);
      subtitleItemView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          applySubtitle(subtitleLanguage);
        }
      });

      subtitleContainer.addView(subtitleItemView);
      // Keyed by id so that applySubtitle can swap the icons without rebuilding the list.
      subtitleItemViews.put(((ItemChange)item).getId(), subtitleItemView);
    }
  }

  /**
   * Sets the current labels that the refresh and pick methods compare against. The subtitle id is
   * not set here but in refreshSubtitleItems, so it stays null until the subtitle list is first
   * opened.
   */
  private void refreshSummaryTexts() {
    this.currentSpeedLabel = presenter.getCurrentSpeed().getLabel();
    this.currentQualityLabel = presenter.getCurrentQuality().getLabel();

    this.speedText.setText(this.currentSpeedLabel);
    this.qualityText.setText(this.currentQualityLabel);
    this.subtitlesText.setText(presenter.getCurrentSubtitle().getName());
  }

  /**
   * Item views get the listener when they are created, so only the fixed rows and the close
   * buttons are bound here.
   */
  private void bindClickListeners() {
    this.findViewById(R.id.setting_speed_layout).setOnClickListener(this);
    this.findViewById(R.id.setting_quality_layout).setOnClickListener(this);
    this.findViewById(R.id.setting_subtitles_layout).setOnClickListener(this);

    this.findViewById(R.id.speed_close_button).setOnClickListener(this);
    this.findViewById(R.id.quality_close_button).setOnClickListener(this);
    this.findViewById(R.id.subtitles_close_button).setOnClickListener(this);
  }

  private void showMainPanel() {
    this.mainSettingsView.setVisibility(View.VISIBLE);
      if (this.speedOptionsView != null) {
          this.speedOptionsView.setVisibility(View.GONE);
      }
    if (this.qualityOptionsView != null) {
        this.qualityOptionsView.setVisibility(View.GONE);
    }
    if (this.subtitlesOptionsView != null) {
        this.subtitlesOptionsView.setVisibility(View.GONE);
    }
  }

  /**
   * Hides only the main view and shows the given one; other sub-views are left as they are, and
   * showMainPanel hides them when a close button is pressed.
   */
  private void showSubPanel(View view) {


      if (view == null) {
          return;
      }
    this.mainSettingsView.setVisibility(View.GONE);
    view.setVisibility(View.VISIBLE);
  }

  /**
   * mutate gives this view its own drawable state, so changing the stroke does not affect other
   * views that share the background resource; a background that is not a GradientDrawable is left
   * unchanged.
   */
  private void updateItemStroke(TextView textView, boolean isItemSelected) {
    Drawable background = textView.getBackground();
    if (background instanceof GradientDrawable) {
      GradientDrawable drawable = (GradientDrawable) background.mutate();

      // Stroke width 1dp
      int strokeWidth = (int) (1f * getResources().getDisplayMetrics().density);

      if (isItemSelected) {
        // Use selected color #FF7E41FF
        drawable.setStroke(strokeWidth, selectedStrokeColor);
      } else {
        // Use normal color #3DFFFFFF
        drawable.setStroke(strokeWidth, normalStrokeColor);
      }
    }
  }

  /**
   * Matches ids first for the three rows and the close buttons; any other view is looked up by
   * identity in the speed and quality maps, and a view found in neither is ignored.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();

    if (id == R.id.setting_speed_layout) {
      this.refreshSpeedItems();
      this.showSubPanel(this.speedOptionsView);
      return;
    }
    else if (id == R.id.setting_quality_layout) {
        this.refreshQualityItems();
      this.showSubPanel(this.qualityOptionsView);
      return;
    }
    else if (id == R.id.setting_subtitles_layout) {
      this.refreshSubtitleItems();
      this.showSubPanel(this.subtitlesOptionsView);
      return;
    }
    else if (id != R.id.speed_close_button && id != R.id.quality_close_button && id != R.id.subtitles_close_button) {
      if (this.speedItemViews.containsValue(view)) {
        this.onSpeedItemPicked(view);
        return;
      }

      if (this.qualityItemViews.containsValue(view)) {
        this.onQualityItemPicked(view);
        return;
      }
    }
    else {
      this.showMainPanel();
      return;
    }

  }
}
