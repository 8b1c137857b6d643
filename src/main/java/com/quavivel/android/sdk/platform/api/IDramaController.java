package com.quavivel.android.sdk.platform.api;

/**
 * 掌控 Drama SDK 短剧相关的操作
 */
public interface IDramaController {
    /**
     * 打开短剧详情页
     *
     * @param config 短剧配置
     */
    void openDramaDetail(DramaDetailConfig config);

    /**
     * 预加载短剧详情页
     *
     * @param config 短剧配置
     */
    void preloadDramaDetail(DramaDetailConfig config);


    /**
     * The counterpart to openDramaDetail. It takes no config and acts on the current page.
     */
    void closeCurrentDramaDetailPage();
}
