/*
 * Contract through which the SDK asks a host ad integration to load rewarded, interstitial,
 * rewarded-interstitial, banner and native ads, each returned asynchronously through its own
 * callback type. Loaded ads are interfaces layered on IBaseAd, and each sub-interface fixes
 * getAdType with a default, so implementations supply only source, unit id, display and teardown.
 * The abstract base classes give each ad instance a random UUID at construction and keep the
 * source and unit id it was loaded with. Banner support is opt-in, because the default banner
 * loader reports failure immediately.
 */
package com.quavivel.android.sdk.platform.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

import java.util.UUID;

public interface AdService {

    /**
     * 是否使用测试广告，默认为 false，即使用正式广告
     */
    default boolean useTestAd() {
        // Defaults to false, which keeps production ads; an implementation overrides this to
        // switch to test ads.
        return false;
    }

    /**
     * 加载激励视频广告
     *
     * @param activity 上下文
     * @param adSource 广告源
     * @param adCode   广告单元ID
     * @param callback 结果回调
     */
    void loadRewardedAd(@NonNull Context activity, @NonNull AdSource adSource, @NonNull String adCode, @NonNull JoliCallback<IRewardAd> callback);


    /**
     * 加载插屏广告
     *
     * @param activity 上下文
     * @param adSource 广告源
     * @param adCode   广告位ID
     * @param callback 结果回调
     */
    void loadInterstitialAd(@NonNull Context activity, @NonNull AdSource adSource, @NonNull String adCode, @NonNull JoliCallback<IInterstitialAd> callback);

    /**
     * 加载激励插屏广告
     *
     * @param activity 上下文
     * @param adSource 广告源
     * @param adCode   广告位ID
     * @param callback 广告加载回调
     */
    void loadRewardedInterstitialAd(@NonNull Context activity, @NonNull AdSource adSource, @NonNull String adCode, @NonNull JoliCallback<IRewardedInterstitialAd> callback);

    /**
     * 加载横幅广告
     *
     * @param context  上下文
     * @param adSource 广告源
     * @param adCode   广告位ID
     * @param adSize   横幅广告尺寸
     * @param callback 广告加载回调
     */
    default void loadBannerAd(@NonNull Context context, @NonNull AdSource adSource, @NonNull String adCode, @NonNull BannerAdSize adSize, @NonNull BannerAdCallback callback) {
        // Fails synchronously inside the call with code UNSUPPORTED, before any load is attempted,
        // so a caller gets onAdFailedToLoad instead of no reply; implementations that serve
        // banners override this method.
        callback.onAdFailedToLoad("UNSUPPORTED", "Banner ad not supported");
    }


    /**
     * 加载原生广告
     *
     * @param activity     上下文
     * @param adSource     广告源
     * @param adCode       广告位ID
     * @param adLoadResult 广告加载回调
     */
    void loadNativeAd(@NonNull Context activity, @NonNull AdSource adSource, @NonNull String adCode, @NonNull NativeAdLoadCallback adLoadResult);


    /**
     * 注册web广告服务
     *
     * @param webView web视图
     * @param webViewClient web视图客户端
     */
    default void registerWebByHostView(@NonNull WebView webView, WebViewClient webViewClient) {};

    /**
     * 取消注册web广告服务
     *
     * @param webView web视图
     */
    default void unregisterWebByHostView(@NonNull WebView webView) {};


    /**
     * 广告单元类型
     * <p>
     * Native：原生广告
     * REWARD：激励视频
     * INTERSTITIAL：插屏广告
     * BANNER：横幅广告
     */
    enum AdType {

        /**
         * Each constant's value equals its own name, so value, toString and name() all agree, and
         * fromString("reward") resolves to REWARD through the case-insensitive match.
         */
        NATIVE("NATIVE"),
        REWARD("REWARD"),
        REWARD_INTERSTITIAL("REWARD_INTERSTITIAL"),
        INTERSTITIAL("INTERSTITIAL"),
        BANNER("BANNER");

        /**
         * Public final string read by toString and by the fromString lookup.
         */
        @NonNull
        public final String value;

        AdType(@NonNull String value) {
            this.value = value;
        }


        /**
         * 将字符串类型转换为AdType
         *
         * @param typeString 类型字符串
         * @return 对应的AdType，找不到时返回null
         */
        public static AdType fromString(String typeString) {
            // Null and empty input return null, the same result as an unknown string, so callers
            // null-check the result in every case.
            if (typeString == null || typeString.isEmpty()) {
                return null;
            }
            // Linear scan over the five constants, where the first case-insensitive full match
            // wins: "Interstitial" gives INTERSTITIAL, while "REWARD_INTERSTITIAL" never matches
            // REWARD, because whole strings are compared and not prefixes.
            for (AdType type : AdType.values()) {
                if (type.value.equalsIgnoreCase(typeString)) {
                    return type;
                }
            }
            return null;
        }

        @NonNull
        @Override
        public String toString() {
            // Returns the value, so logging and string concatenation print the same text that
            // fromString accepts.
            return value;
        }
    }

    /**
     * 广告源类型
     * <p>
     * ADMOB：AdMob
     * APPLOVIN：AppLovin
     * PBS：PREBID
     */
    enum AdSource {
        /**
         * Unlike AdType, the stored string can differ from the constant name: PBS reports "PREBID"
         * from getSourceType, so name() and getSourceType() cannot be swapped for each other, and
         * no reverse lookup is defined here.
         */
        ADMOB("ADMOB"),
        APPLOVIN("APPLOVIN"),
        PBS("PREBID");

        @NonNull
        private final String type;

        AdSource(@NonNull String type) {
            this.type = type;
        }


        /**
         * Returns the stored type string, which equals name() for ADMOB and APPLOVIN and is PREBID
         * for PBS.
         */
        @NonNull
        public String getSourceType() {
            return type;
        }

    }

    /**
     * Result path for loadNativeAd, which uses this callback instead of the generic JoliCallback
     * that the full-screen loaders take.
     */
    interface NativeAdLoadCallback {

        void onAdLoaded(@NonNull INativeAd ad);

        void onAdFailedToLoad(@NonNull String code, @NonNull String message);

    }


    /**
     * 全屏广告展示监听
     */
    interface FullScreenAdListener {
        /**
         * Single listener passed to IFullScreenAd.show; it covers the events of both deprecated
         * listeners and adds onRewarded for the rewarded formats.
         */
        void onAdShown();

        void onAdDismissed();

        void onAdClicked();

        void onAdFailedToShow(String code, String message);

        void onRewarded();
    }


    /**
     * 广告基础抽象接口 定义所有广告的基本属性和方法
     */
    interface IBaseAd {

        /**
         * 广告类型
         */
        @NonNull
        AdType getAdType();

        /**
         * 广告的UUID
         */
        @NonNull
        String getUUID();


        /**
         * 从会话中移除广告
         */
        void destroy();
    }


    /**
     * 表示一个全屏广告的接口，如插屏广告或激励插屏广告
     */
    interface IFullScreenAd extends IBaseAd {

        /**
         * 展示广告
         *
         * @param activity 上下文
         * @param callback 展示广告回调
         */
        void show(Activity activity, FullScreenAdListener callback);


        /**
         * 获取广告提供商
         */
        AdSource getAdSource();

        /**
         * 获取广告Code
         */
        String getAdUnitId();

        /**
         * 是否是激励广告
         */
        boolean isRewarded();
    }


    /**
     * 表示一个插屏广告的接口
     */
    interface IInterstitialAd extends IFullScreenAd {
        /**
         * 展示插屏广告
         *
         * @param activity 广告展示的活动环境
         * @param listener 插屏广告展示监听器
         */
        @Deprecated
        void showAd(Activity activity, InterstitialAdListener listener);

        /**
         * Interstitials fix isRewarded to false and the type to INTERSTITIAL, so subclasses of
         * AbsInterstitialAd need implement neither.
         */
        @Override
        default boolean isRewarded() {
            return false;
        }

        @NonNull
        @Override
        default AdType getAdType() {
            return AdType.INTERSTITIAL;
        }
    }

    /**
     * 表示一个激励视频广告的接口
     */
    interface IRewardAd extends IFullScreenAd {
        /**
         * 展示激励视频广告
         *
         * @param activity 广告展示的活动环境
         * @param listener 奖励广告展示监听器
         */
        @Deprecated
        void presentRewardedAd(Activity activity, RewardAdListener listener);

        @Override
        default boolean isRewarded() {
            // Rewarded video reports true; together with REWARD below, this is how a caller
            // holding only an IFullScreenAd tells it apart from an interstitial.
            return true;
        }

        @Override
        @NonNull
        default AdType getAdType() {
            return AdType.REWARD;
        }
    }


    /**
     * 表示一个激励插屏广告的接口
     */
    interface IRewardedInterstitialAd extends IFullScreenAd {
        /**
         * 展示激励插屏广告
         *
         * @param activity 广告展示的活动环境
         * @param listener 激励插屏广告展示监听器
         */
        @Deprecated
        void presentAd(Activity activity, RewardAdListener listener);

        @Override
        default boolean isRewarded() {
            // Also rewarded, but typed REWARD_INTERSTITIAL, so isRewarded alone cannot separate it
            // from rewarded video; getAdType can.
            return true;
        }

        @Override
        @NonNull
        default AdType getAdType() {
            return AdType.REWARD_INTERSTITIAL;
        }
    }

    /**
     * 奖励广告展示监听
     */
    interface RewardAdListener {

        /**
         * 广告展示失败
         *
         * @param code 失败代码
         * @param msg  失败信息
         */
        void onError(String code, String msg);

        /**
         * 广告展示关闭
         */
        void onDismiss();

        /**
         * 用户获得奖励
         */
        void onRewardEarned();
    }

    /**
     * 插屏广告展示监听
     */
    interface InterstitialAdListener {

        /**
         * 广告展示失败
         *
         * @param code 失败代码
         * @param msg  失败信息
         */
        void onAdFailedToShow(String code, String msg);

        /**
         * 广告展示成功
         */
        void onAdShown();

        /**
         * 广告关闭
         */
        void onAdDismissed();

        /**
         * 广告被点击
         */
        void onAdClicked();
    }

    /**
     * 表示一个原生广告的接口
     */
    interface INativeAd extends IBaseAd {


        /**
         * 展示原生广告
         *
         * @param adContainer 广告展示的容器
         */
        void showAtContainer(@NonNull ViewGroup adContainer);


        /**
         * 设置原生广告的额外信息
         *
         * @param extra 额外信息
         */
        void setExtra(Extra extra);


        /**
         * 获取原生广告的额外信息
         *
         * @return 原生广告的额外信息，如需展示多少秒的广告
         */
        Extra getExtra();


        /**
         * 获取广告提供商
         */
        AdSource getAdSource();

        /**
         * 获取广告Code
         */
        String getAdUnitId();


        /**
         * 视频控制器回调
         */
        interface AdVideoCallbacks {

            /**
             * 视频播放结束
             */
            void onVideoEnd();

            /**
             * 视频播放开始
             */
            void onVideoStart();

            /**
             * 视频静音状态变化
             *
             * @param mute 是否静音
             */
            void onVideoMute(boolean mute);

            /**
             * 视频播放暂停
             */
            void onVideoPause();

            /**
             * 视频播放恢复
             */
            void onVideoPlay();
        }


        /**
         * 视频控制器接口 用于控制视频的播放状态
         */
        interface AdVideoController {

            /**
             * 播放视频
             */
            void play();

            /**
             * 暂停视频
             */
            void pause();

            /**
             * 设置视频回调
             *
             * @param adVideoCallbacks 视频回调
             */
            void setVideoCallbacks(AdVideoCallbacks adVideoCallbacks);
        }


        /**
         * 获取视频控制器
         *
         * @return 视频控制器
         */
        AdVideoController getVideoController();


        /**
         * 额外参数
         */
        interface Extra {

            /**
             * Display duration in seconds for a native ad, as the getExtra note describes.
             */
            int getDisplaySeconds();

        }


        @NonNull
        @Override
        default AdType getAdType() {
            // Fixes the type to NATIVE for every native ad implementation.
            return AdType.NATIVE;
        }
    }


    /**
     * 表示一个Banner广告的接口
     * 定义了Banner广告的加载、状态查询等核心功能
     */
    interface IBannerAd extends IBaseAd {

        /**
         * 获取广告提供商
         */
        AdSource getAdSource();

        /**
         * 获取广告Code
         */
        String getAdUnitId();


        /**
         * View that the caller attaches to its own layout; it is declared non-null.
         */
        @NonNull
        View getAdView();


        /**
         * 检查Banner是否已加载完成
         */
        boolean isLoaded();


        @NonNull
        @Override
        default AdType getAdType() {
            // Fixes the type to BANNER; this base leaves destroy, getAdView and isLoaded to
            // subclasses.
            return AdType.BANNER;
        }
    }


    /**
     * 横幅广告尺寸
     */
    enum BannerAdSize {
        /**
         * Size choices passed to loadBannerAd; turning them into network-specific sizes is left to
         * the implementation.
         */
        BANNER,
        LARGE_BANNER,
        MEDIUM_RECTANGLE
    }


    /**
     * Banner展示监听
     */
    interface BannerAdCallback {

        /**
         * 广告加载成功
         *
         * @param banner 广告视图
         */
        void onAdLoaded(@NonNull IBannerAd banner);

        /**
         * 广告加载失败
         *
         * @param code    失败代码
         * @param message 失败信息
         */
        void onAdFailedToLoad(@NonNull String code, @NonNull String message);

        /**
         * 广告展示成功
         *
         * @param banner 广告视图
         */
        void onAdImpression(@NonNull IBannerAd banner);

        /**
         * 广告被点击
         *
         * @param banner 广告视图
         */
        void onAdClicked(@NonNull IBannerAd banner);

    }


    /**
     * 激励视频广告回调接口
     */
    interface RewardAdCallback {

        /**
         * 激励视频广告加载结果回调
         *
         * @param code  加载结果码
         * @param msg   加载结果描述信息
         * @param model 激励视频广告模型（加载成功时使用）
         */
        void onResult(@NonNull String code, @NonNull String msg, IRewardAd model);

    }


    /**
     * Banner广告类的抽象实现
     * 封装了Banner广告基础功能，子类需实现具体业务逻辑
     */
    abstract class AbsBannerAd implements IBannerAd {
        /**
         * Generated once per instance at construction, so getUUID stays stable for the object's
         * life and differs between loads, even for the same source and unit id.
         */
        private final String uuid = UUID.randomUUID().toString();
        private final AdSource adSource;
        private final String adUnitId;

        /**
         * Source and unit id are stored as given, with no null check.
         */
        public AbsBannerAd(AdSource adSource, String adUnitId) {
            this.adSource = adSource;
            this.adUnitId = adUnitId;
        }

        @Override
        public AdSource getAdSource() {
            return adSource;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @NonNull
        @Override
        public String getUUID() {
            return uuid;
        }
    }


    /**
     * 表示一个插屏广告的抽象类
     */
    abstract class AbsInterstitialAd extends AbsFullScreenAd implements IInterstitialAd {

        /**
         * Only forwards to AbsFullScreenAd; isRewarded and getAdType come from the IInterstitialAd
         * defaults, while show and the deprecated showAd stay abstract.
         */
        public AbsInterstitialAd(AdSource adSource, String adUnitId) {
            super(adSource, adUnitId);
        }
    }

    /**
     * 表示一个激励视频广告的抽象类
     */
    abstract class AbsRewardAd extends AbsFullScreenAd implements IRewardAd {

        /**
         * Same pattern for rewarded video: the defaults supply REWARD and true, and show and
         * presentRewardedAd are left to subclasses.
         */
        public AbsRewardAd(AdSource adSource, String adUnitId) {
            super(adSource, adUnitId);
        }
    }

    /**
     * 表示一个激励插屏广告的抽象类
     */
    abstract class AbsRewardedInterstitialAd extends AbsFullScreenAd implements IRewardedInterstitialAd {


        /**
         * Same pattern again: the defaults supply REWARD_INTERSTITIAL and true, while show and
         * presentAd stay abstract.
         */
        public AbsRewardedInterstitialAd(AdSource adSource, String adUnitId) {
            super(adSource, adUnitId);
        }
    }


    /**
     * 表示一个全屏广告的抽象类
     */
    abstract class AbsFullScreenAd implements IFullScreenAd {

        /**
         * Shared by all three full-screen base classes, so each loaded interstitial or rewarded ad
         * gets its own identifier at construction.
         */
        private final String uuid = UUID.randomUUID().toString();
        private final AdSource adSource;
        private final String adUnitId;

        public AbsFullScreenAd(AdSource adSource, String adUnitId) {
            this.adSource = adSource;
            this.adUnitId = adUnitId;
        }

        /**
         * Does nothing unless a subclass overrides it.
         */
        @Override
        public void destroy() {
        }

        @Override
        public AdSource getAdSource() {
            return adSource;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @NonNull
        @Override
        public String getUUID() {
            return uuid;
        }
    }


    /**
     * Native类的抽象实现
     * 封装了Native基础功能，子类需实现具体业务逻辑
     */
    abstract class AbsNativeAd implements INativeAd {
        /**
         * Per-instance identifier created at construction, as in the other base classes.
         */
        private final String uuid = UUID.randomUUID().toString();
        private AdSource adSource;
        private String adUnitId;

        public AbsNativeAd(AdSource adSource, String adUnitId) {
            this.adSource = adSource;
            this.adUnitId = adUnitId;
        }

        @Override
        public AdSource getAdSource() {
            return adSource;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @NonNull
        @Override
        public String getUUID() {
            return uuid;
        }
    }
}
