/*
 * Implements the web-container module entry: it opens portal entry pages, creates title-bar web
 * containers and views, and starts the container activity for a launch. openPage and closeWebView
 * each build an entry URL with the current language code, the caller's joliSource and
 * backToApp=true. Both choose a staging host when DebugFlags.isDebug() is true and a production
 * host otherwise. Both then call launchApp with the context from SdkInfo, which starts
 * WebContainerActivity.
 */
package entry;

import android.content.Context;

import com.quavivel.android.sdk.platform.api.IJoliWebContainerDepend;
import com.quavivel.android.sdk.platform.api.IQuavivelCall;
import com.quavivel.android.sdk.platform.api.JoliWebContainer;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;
import com.quavivel.android.sdk.platform.biz.container.QuavivelContainerActivity;
import com.quavivel.android.sdk.platform.biz.container.QuavivelMiniAppContainerActivity;
import com.quavivel.android.sdk.platform.biz.container.thirdpartyweb.WebContainerActivity;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

import app.config.SdkInfo;
import app.language.LanguageManager;
import app.network.DebugFlags;
import sdk.entry.JoliIniter;
import app.titlebar.JoliWebContainerImpl;
import app.quavivel.view.QuavivelViewImpl;

/**
 * 平台的模块入口实现
 *
 */
public class PlatformEntry implements IWebContainerModule {

    @Override
    public void openPage(String joliSource) {
        // Throws before any URL is built if JoliIniter has not been initialized.
        if (!JoliIniter.isInitialized()) {
            throw new IllegalStateException("PortalSDK not initialized");
        }
        String webUrl;
        // The language code is read at call time, so a language change takes effect on the next
        // call.
        if (DebugFlags.isDebug()) {
            webUrl = "https://stg-game.gameportal.example/entry?lang=" + LanguageManager.getCurrentLanguage().getCode() + "&joliSource=" + joliSource + "&backToApp=true";
        } else {
            webUrl = "https://game.gameportal.example/entry?lang=" + LanguageManager.getCurrentLanguage().getCode() + "&joliSource=" + joliSource + "&backToApp=true";
        }
        launchApp(SdkInfo.getContext(), webUrl);
    }

    @Override
    public JoliWebContainer createWebContainer(Context context, IJoliWebContainerDepend jolidepend) {
        // Each call returns a new JoliWebContainerImpl bound to the given context and depend
        // object.
        return new JoliWebContainerImpl(context, jolidepend);
    }

    @Override
    public IQuavivelCall createQuavivelCall(Context context, IWebContainerModule.QuavivelLaunchParams params, QuavivelConfig config, QuavivelStatusListener listener) {
        // Mini-app schemas open the mini-app container and every other schema the general one; the
        // IQuavivelCall comes from the chosen activity's static helper.
        if (params.getSchemaInfo().isMiniApp()) {
            return QuavivelMiniAppContainerActivity.open(context, params, config, listener);
        } else {
            return QuavivelContainerActivity.launch(context, params, config, listener);
        }
    }

    @Override
    public void closeWebView(String joliSource) {
        String webUrl;
        // Same query layout as openPage, but pointed at the drama hosts, and with no
        // initialization check before building.
        if (DebugFlags.isDebug()) {
            webUrl = "https://stg-drama.gameportal.example/entry?lang=" + LanguageManager.getCurrentLanguage().getCode() + "&joliSource=" + joliSource + "&backToApp=true";
        } else {
            webUrl = "https://drama.gameportal.example/entry?lang=" + LanguageManager.getCurrentLanguage().getCode() + "&joliSource=" + joliSource + "&backToApp=true";
        }
        launchApp(SdkInfo.getContext(), webUrl);
    }

    @Override
    public QuavivelView createQuavivelView(Context context, IWebContainerModule.ConfigChecker configChecker) {
        // When the context itself implements WindowController it is passed as the view's
        // controller; otherwise the view is built with null.
        if (context instanceof IWebContainerModule.WindowController) {
            return new QuavivelViewImpl(context, configChecker, (IWebContainerModule.WindowController) context);
        } else {
            return new QuavivelViewImpl(context, configChecker, null);
        }
    }

    @Override
    public void launchApp(Context context, String url) {
        // Every URL opened by this class ends up here, so both entry pages open in
        // WebContainerActivity.
        WebContainerActivity.launch(context, url);
    }

}
