/*
 * Loading screen for the drama detail page. It inflates its layout and overlays a header whose
 * back button asks the detail context to exit. It then adds an animated loading image and a
 * localized hint text.
 */
package app.loading;

import app.archive.DensityUtils;

import drama.detail.DramaDetailContext;

import loading.LoadingImageView;

import player.ui.DramaPageHeader;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.language.LanguageManager;

import com.quavivel.android.sdk.platform.impl.R;

public class LoadingView extends FrameLayout {
  private final DramaDetailContext viewModel;
  private FrameLayout loadingWrapper;
  private DramaPageHeader retryView;

  public LoadingView(Context context, DramaDetailContext viewModel) {
    super(context);
    inflate(context, R.layout.jolisdk_drama_detail_loading_view, this);
    // Must be assigned before initRetryView, which reads the player from it to set the header
    // margin.
    this.viewModel = viewModel;
    loadingWrapper = findViewById(R.id.dot_loading_wrapper);
    // The header is added before the loading image, so it sits beneath any later children in
    // drawing order.
    initRetryView();
    LoadingImageView dotLoadingView = new LoadingImageView(getContext(), null);
    // Width is 105 dp converted to pixels, and height wraps the image.
    LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(105.0F), LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    loadingWrapper.addView(dotLoadingView, layoutParams);
    TextView gameContextText = findViewById(R.id.game_context_text);
    gameContextText.setText(
        LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_context));
  }

  private void initRetryView() {
    LayoutParams params =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // Moves the header below the player's top content padding so it lines up with the page
    // content.
    params.topMargin = viewModel.getPlayer().getContentTopPaddingHeight();
    retryView = new DramaPageHeader(this.getContext());
    this.addView(retryView, params);
    retryView.setBackClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            viewModel.exitDramaIfNeeded();
          }
        });
  }
}
