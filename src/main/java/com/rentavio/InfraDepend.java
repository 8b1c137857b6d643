/*
 * Declares what an implementer must supply to the SDK: version numbers, API environment, network
 * headers and event reporting, plus logging. Debug and info logs default to android.util.Log,
 * while warnings and errors go through SentryLogcatAdapter. InfraSDK routes its platform log calls
 * to these methods, so overriding them redirects that output.
 */
package com.rentavio;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.rentavio.bridge.BridgeCodec;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.Map;

@Keep
public interface InfraDepend {
    @Keep
    int getAppVersionCode();

    @Keep
    String getAppVersionName();

    @NonNull
    @Keep
    String getApiEnv();

    @Keep
    int getSDKVersionCode();

    @Keep
    String getSDKVersionName();

    @Keep
    Map<String, String> getNetHeaderMap();

    @Keep
    void reportEvent(String eventName, HashMap<String, BridgeCodec.TypedValue2> params);

    default void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    default void logW(String tag, String msg) {
        SentryLogcatAdapter.w(tag, msg);
    }

    default void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    default void logE(String tag, String msg) {
        SentryLogcatAdapter.e(tag, msg);
    }
}
