/*
 * Error view for a drama detail page. The constructor inflates a layout, sets localized title and
 * context texts, binds the button to the retry listener and, when showHeaderBar is set, adds a
 * DramaPageHeader whose back button calls the close listener. showErrorState later chooses the
 * button's text and listener from an error code, and setError always takes its retry path. The
 * public listener fields of Config are read again on each showErrorState call, so changes to them
 * after construction take effect there.
 */
package drama;

import player.ui.DramaPageHeader;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.language.LanguageManager;
import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.impl.R;

import drama.detail.feed.ConfigSource;

public class DramaDetailErrorView extends FrameLayout {

    // 数据模型
    public static class Config {
        public boolean showHeaderBar;
        private ConfigSource headerProvider;
        public View.OnClickListener closeListener;
        public View.OnClickListener retryListener;

        public Config(boolean showHeaderBar, ConfigSource headerSourceResolver, View.OnClickListener onCloseClick, View.OnClickListener onRetryClick) {
            this.showHeaderBar = showHeaderBar;
            this.headerProvider = headerSourceResolver;
            this.closeListener = onCloseClick;
            this.retryListener = onRetryClick;
        }

        /**
         * Static accessor for the private header source; setupHeaderBar reads the top margin
         * through it.
         */
        static ConfigSource getHeaderProvider(Config config) {
            return config.headerProvider;
        }
    }

    // 将在构造函数中初始化
    private final Config config;

    private TextView errorInfoText;
    private TextView retryButton;

    private DramaPageHeader headerBar;

    /**
     * config must not be null, since its retryListener and showHeaderBar are read during
     * construction.
     */
    public DramaDetailErrorView(Context context, Config config) {
        super(context);
        this.config = config;
        // 加载布局
        inflate(context, R.layout.jolisdk_drama_detail_error_view, this);

        // 初始化views
        TextView titleText = findViewById(R.id.game_loading_failed);
        titleText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_loading_failed));
        errorInfoText = findViewById(R.id.error_info_txt);
        retryButton = findViewById(R.id.error_retry_btn);
        // Retry is the button's action until showErrorState changes it.
        retryButton.setOnClickListener(config.retryListener);
        if (config.showHeaderBar) {
            setupHeaderBar();  // 添加 header bar
        }
        TextView inviteFriendsText = findViewById(R.id.game_context_text);
        inviteFriendsText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.game_context));
    }

    /**
     * 初始化header bar
     * 根据配置动态创建和设置header的外观和行为
     */
    private void setupHeaderBar() {
        // 创建布局参数，设置全屏宽度
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, // 宽度：匹配父容器
                LayoutParams.WRAP_CONTENT  // 高度：包裹内容
        );
        //配置子元素的顶部边距
        AppLogger.info("DramaDetailErrorView", "initHeaderBar");
        // The margin comes from the header source, so a Config with showHeaderBar true and a null
        // source throws NullPointerException here.
        params.topMargin = Config.getHeaderProvider(config).getContentTopPaddingHeight();
        // 创建DramaPageHeader实例
        headerBar = new DramaPageHeader(getContext());
        // Added after inflation, the header is the last child of this FrameLayout and is drawn
        // above the inflated layout.
        addView(headerBar,params);
        // 设置返回按钮点击监听器
        headerBar.setBackClickListener(config.closeListener);
    }

    public void showErrorState(String errMsg, String errCode) {
        // Only the exact code CONTENT_NOT_FOUND turns the button into a close action; any other
        // code, null included because equals is called on the constant, restores retry.
        if ("CONTENT_NOT_FOUND".equals(errCode)) {
            // 内容不存在时显示close按钮
            retryButton.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.common_close));
            retryButton.setOnClickListener(config.closeListener);
        } else {
            retryButton.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.common_retry));
            retryButton.setOnClickListener(config.retryListener);
        }
        // Both branches show the same localized message; only the button changes.
        errorInfoText.setText(LanguageManager.getString(com.quavivel.android.sdk.lang.R.string.drama_unable_to_load_video));
    }

    public void setError(String errMsg) {
        // Takes the retry branch every time, since the code passed is never CONTENT_NOT_FOUND.
        showErrorState(errMsg, "");
    }
}
