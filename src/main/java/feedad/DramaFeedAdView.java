/*
 * Shows one native ad full-screen on black, between a status-bar spacer at the top and a 60dp
 * countdown line at the bottom. The constructor builds the spacer, the text and the ad container.
 * It then posts a task that reports the ad area's size to AdManager once layout has sized the
 * view. showAd drops any previous ad, shows the new one in the container and starts a per-second
 * countdown. When the countdown ends, the text switches to a swipe-up prompt and the stored
 * callback gets a success result. release, which also runs on detach from the window, stops the
 * timer, destroys the ad and drops the callback.
 */
package feedad;

import app.archive.DensityUtils;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.sdk.bridge.AdManager;
import drama.detail.DramaDetailContext;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivel.android.sdk.lang.R;
import com.quavivel.android.sdk.platform.api.AdService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

/**
 * 剧详情页信息流广告视图
 * - 全屏显示广告
 * - 底部显示剩余时间倒计时
 * - 倒计时结束显示"上滑继续观看"
 */
public class DramaFeedAdView extends FrameLayout {
    private final String tag = "DramaDetailFeedADView";
    
    private final DramaDetailContext config;
    
    /**
     * Set by showAd, invoked with success(true) only from the timer's onFinish, and nulled by
     * release.
     */
    private JoliCallback resultCallback;      // 结果回调
    /**
     * Holds the running countdown or null; startCountdown cancels any earlier one first, so only
     * one timer runs at a time.
     */
    private CountDownTimer countdownTimer;
    
    private final FrameLayout adContainer;  // 原生广告容器
    private final TextView countdownText;   // 倒计时文本
    
    // 当前展示的广告实例
    private AdService.IBaseAd adView = null;
    
    public DramaFeedAdView(Context context, DramaDetailContext config) {
        super(context);
        
        // 设置根容器背景为黑色
        setBackgroundColor(Color.BLACK);
        
        this.config = config;
        
        // 初始化广告容器
        adContainer = new FrameLayout(context);
        
        // 创建顶部状态栏高度补偿
        addStatusBarSpacer(context);
        
        // 创建倒计时文本（底部）
        countdownText = createCountdownText(context);
        
        // Zero when the platform resource is not found; in that case no spacer was added and the
        // ad container starts at the top edge.
        int statusBarHeight = getStatusBarHeight();
        // 倒计时文本占用底部 60dp
        int dp60InPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // The margins keep the ad clear of the spacer above and the countdown strip below; the
        // container is added last, so it draws over both wherever they overlap.
        layoutParams.topMargin = statusBarHeight;
        layoutParams.bottomMargin = dp60InPx;
        adContainer.setLayoutParams(layoutParams);
        addView(adContainer);
        
        // 视图布局完成后，把广告可用区域的尺寸告诉 Banner
        post(new Runnable() {
            @Override
            public void run() {
                // Width and height are 0 before the first layout pass, hence the post; if they are
                // still 0 when this runs, no size is reported.
                int w = getWidth();
                int h = getHeight();
                if (w > 0 && h > 0) {
                    // Example: a 1080 by 2340 px view with a 63 px status bar at density 3 (60dp =
                    // 180 px) reports 1080 by 2097 px.
                    int dp60 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                    // 下发宽高给 Banner，扣除头部状态栏和底部的 60dp 文本高度
                    AdManager.get().setBannerSize(w, h - getStatusBarHeight() - dp60);
                }
            }
        });
    }
    
    /**
     * 创建倒计时文本（底部悬浮）
     */
    private TextView createCountdownText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
        // 底部布局
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(60)  // 高度 60dp
        );
        // Sits inside the 60dp strip that the ad container's bottom margin leaves free.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;  // 底部居中
        textView.setLayoutParams(params);
        
        // The 10dp top padding and horizontal-only gravity put the text near the top of that strip
        // rather than centring it vertically.
        textView.setPadding(0, DensityUtils.dpToPx(10), 0, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        
        addView(textView);
        return textView;
    }
    
    /**
     * 创建一个纯黑的顶部补偿块，覆盖状态栏区域
     */
    private void addStatusBarSpacer(Context context) {
        int statusHeight = getStatusBarHeight();
        // With no known status bar height, no spacer is added.
        if (statusHeight <= 0) return;
        
        FrameLayout topSpacer = new FrameLayout(context);
        topSpacer.setBackgroundColor(Color.BLACK);
        
        // 位于顶部，高度为状态栏高度
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                statusHeight
        );
        params.gravity = Gravity.TOP;
        topSpacer.setLayoutParams(params);
        
        addView(topSpacer);
    }
    
    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name; an id of 0 means it was not found
        // and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        if (result <= 0) {
            AppLogger.warn(tag, "Failed to get status bar height.");
        }
        return result;
    }
    
    /**
     * 启动倒计时
     */
    private void startCountdown(int durationSeconds) {
        cancelTimer();
        
        // The duration is multiplied as a long so large second counts cannot overflow int; ticks
        // come every 1000 ms, and a duration of 0 or less makes start call onFinish at once.
        countdownTimer = new CountDownTimer(durationSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4,999 ms left shows as 4.
                long seconds = millisUntilFinished / 1000;
                countdownText.setText(LanguageManager.getString(R.string.ad_seconds_remaining, seconds));
            }
            
            // Runs once, unless cancelTimer ran first; the callback stays in place until showAd
            // replaces it or release clears it.
            @Override
            public void onFinish() {
                // 倒计时结束，显示"上滑继续观看"
                countdownText.setText(LanguageManager.getString(R.string.ad_swipe_up_to_continue_watching));
                
                // 通知观看完毕
                if (resultCallback != null) {
                    resultCallback.onResult(JoliResult.success(true));
                }
            }
        };
        
        countdownTimer.start();
    }
    
    /**
     * 取消计时器
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Clearing the field makes repeat calls do nothing.
            countdownTimer = null;
        }
    }
    
    /**
     * 销毁广告
     */
    private void destroyAd() {
        if (adView != null) {
            AppLogger.info(tag, "Destroying native ad");
            
            // A failure in the ad's own teardown is logged and swallowed, so the reference is
            // still dropped and the container still emptied.
            try {
                adView.destroy();
            } catch (Exception e) {
                AppLogger.error(tag, "Error destroying ad", e);
            }
            adView = null;
        }
        
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Stops the timer before the ad is torn down, so no tick or finish runs after release.
        cancelTimer();
        destroyAd();
        resultCallback = null;
    }
    
    /**
     * 展示广告
     *
     * @param ad                        广告实例
     * @param countdownDurationSeconds  倒计时时长(秒)
     * @param resultCallback            倒计时结束时的回调
     */
    public void showAd(AdService.INativeAd ad, int countdownDurationSeconds,
                       JoliCallback resultCallback) {
        // The old timer is not stopped here; startCountdown below cancels it. A null ad is stored
        // and then throws NullPointerException at showAtContainer.
        destroyAd();  // 先清理旧广告
        
        // 保存广告实例
        this.adView = ad;
        
        // 显示广告
        ad.showAtContainer(adContainer);
        
        // 存储回调
        this.resultCallback = resultCallback;
        
        // 启动倒计时
        startCountdown(countdownDurationSeconds);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window runs the same cleanup as release.
        release();
    }
}
