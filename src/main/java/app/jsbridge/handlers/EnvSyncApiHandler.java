/*
 * Builds the environment snapshot the page asks for: device, host app, SDK, logged-in user, A/B
 * values, session and view details. Device and host info are collected once in the constructor and
 * kept in fields. handle writes the device fields that can change between calls into that same
 * cached deviceInfo object before nesting it, so every returned snapshot shares that one instance
 * with the handler. Only JSONException is turned into error code -1; other runtime exceptions
 * leave handle uncaught.
 */
package app.jsbridge.handlers;

import android.os.Build;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;
import org.json.JSONObject;

import ads.joli.AdHelper;
import app.abtest.AbTestManager;
import app.archive.DensityUtils;
import app.archive.ThemeUtil;
import app.config.SdkInfo;
import app.language.LanguageManager;
import app.logging.AppLogger;
import config.AccountManager;
import config.DigitalManager;
import config.UserInfo2;

public class EnvSyncApiHandler extends BaseSyncApiHandler {

    /**
     * Created once per handler instance; handle overwrites lang, adId and the two safe-area
     * heights in it on every call, so the last call's values win.
     */
    private JSONObject deviceInfo;
    /**
     * Filled only in the constructor and never changed afterwards, so host details stay as they
     * were when the handler was built.
     */
    private JSONObject hostInfo;

    public EnvSyncApiHandler() {
        initDeviceInfo();
        initHostInfo();
    }

    /**
     * putOpt skips a key whose value is null, so a null device id, for example, leaves "did" out
     * instead of sending a null.
     */
    private void initDeviceInfo() {
        deviceInfo = new JSONObject();
        try {
            deviceInfo.putOpt("brand", Build.BRAND);
            deviceInfo.putOpt("model", Build.MODEL);
            deviceInfo.putOpt("did", SdkInfo.getDeviceId());
            deviceInfo.putOpt("platform", "android");
            deviceInfo.putOpt("system", Build.VERSION.RELEASE);
            deviceInfo.putOpt("pixelRatio", DensityUtils.pixelRatio);
        } catch (JSONException ex) {
            AppLogger.error("EnvSyncApiHandler", "Failed to initialize device info: " + ex.getMessage());
        }
    }

    /**
     * The same null-skipping rule applies: a null app name, version, config id or channel leaves
     * that key out of hostInfo.
     */
    private void initHostInfo() {
        hostInfo = new JSONObject();
        try {
            hostInfo.putOpt("appName", SdkInfo.getAppName());
            hostInfo.putOpt("version", SdkInfo.getAppVersion());
            hostInfo.putOpt("aid", SdkInfo.getConfigId());
            hostInfo.putOpt("channel", SdkInfo.getChannelName());
        } catch (JSONException ex) {
            AppLogger.error("EnvSyncApiHandler", "Failed to initialize host info: " + ex.getMessage());
        }
    }

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        try {
            // Create root JSON object
            JSONObject jsonObject = new JSONObject();

            // Device info fields that might change
            deviceInfo.putOpt("lang", LanguageManager.getCurrentLanguage().getCode());
            deviceInfo.putOpt("adId", AdHelper.getAdId());
            deviceInfo.putOpt("statusBarHeight", ThemeUtil.getSafeArea().getStatusBarHeight());
            deviceInfo.putOpt("navigationBarHeight", ThemeUtil.getSafeArea().getNavigationBarHeight());

            // Schema, webview id and orientation come from the bridge handler and its host at call
            // time, so they follow the current page rather than the cached info.
            jsonObject.put("schema", handler.getSchemaInfo().getQuavivelUrl());
            jsonObject.put("deviceInfo", deviceInfo);
            jsonObject.put("hostInfo", hostInfo);

            // SDK info fields
            JSONObject sdkInfo = new JSONObject();
            // The version name is added with putOpt and may be left out, while the version code is
            // always written with put.
            sdkInfo.putOpt("nativeSDKVersion", SdkInfo.getSdkVersion());
            sdkInfo.put("nativeSDKVersionCode", SdkInfo.getSdkVersionCode());
            jsonObject.put("sdkInfo", sdkInfo);

            // Host user info fields
            JSONObject hostUserInfo = new JSONObject();
            hostUserInfo.put("isLogin", AccountManager.isLoggedIn());
            // With org.json, put with a null value removes the key, so a null token leaves "token"
            // out of hostUserInfo.
            hostUserInfo.put("token", AccountManager.getAccessToken());
            hostUserInfo.put("isSubUser", DigitalManager.getInstance().isActiveOrCanceled());
            UserInfo2 userInfo2 = AccountManager.getLocalUserInfo();
            // uid is added only when a local user record exists; isLogin and isSubUser are present
            // either way.
            if (userInfo2 != null) {
                hostUserInfo.put("uid", userInfo2.getUserId());
            }
            jsonObject.put("hostUserInfo", hostUserInfo);

            // A/B test values
            jsonObject.put("abValues", AbTestManager.toRecordString());

            // Client session ID
            jsonObject.put("clientSessionId", handler.getBizContext().event.getValue());

            jsonObject.put("webviewId", handler.getHost().getWebViewId());
            jsonObject.put("orientation", handler.getHost().getCurrentOrientation());

            return success(jsonObject);

        } catch (JSONException ex) {
            return error(-1, "Failed to create environment info: " + ex.getMessage());
        }
    }
}
