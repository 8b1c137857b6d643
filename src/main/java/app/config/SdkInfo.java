/*
 * Exposes SDK-wide host, device and storage details through static accessors that resolve lazily
 * and cache their results in static fields. Channel, version code and app version are read from
 * the host context first, then from region info loaded from the app context. setJoliSource must
 * run before getConfigId or getUserAgentString, since both read the config it builds. The
 * user-agent string is filled either in the background from WebSettings or from a WebView through
 * captureUserAgent, and a fixed fallback agent is used until then.
 */
package app.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.archive.RegionInfo;
import app.archive.RegionLoader;
import app.device.DeviceInfo;
import app.language.LanguageManager;
import core.SdkContext;
import app.sdkconfig.SdkConfig;
import executor.BackgroundExecutor;
import device.DeviceIds;
import io.sentry.android.core.SentryLogcatAdapter;
import source.JoliSource;

import java.io.File;

/** 向外暴露 SDK 基础信息 */
public abstract class SdkInfo {
  private static RegionInfo regionInfo;
  private static volatile SdkConfig config;
  private static volatile File internalDir;
  private static volatile File externalDir;
  private static volatile File sdkFilesDirCache;
  private static volatile File externalSdkDir;
  private static String channel;
  private static String userAgent = "";
  private static int versionCode = -1;
  private static volatile boolean debugFlag;

  /**
   * 获取宿主配置中的标识, 确保在初始化设置过后调用
   *
   * @return 标识
   */
  public static String getConfigId() {
    // Throws NullPointerException if setJoliSource has not been called yet, because config starts
    // out null.
    return config.getId();
  }

  private static String resolveChannel() {
    if (!TextUtils.isEmpty(channel)) {
      return channel;
    }
    String ch = SdkContext.getInstance().getChannel();
    if (!TextUtils.isEmpty(ch)) {
      channel = ch;
      return channel;
    }
    RegionInfo regionInfo = getRegionInfo();
    if (regionInfo != null) {
      channel = regionInfo.getChannel();
    } else {
      // An empty result is stored here, but the isEmpty check above treats it as unresolved, so
      // the next call tries both sources again.
      channel = "";
    }
    return channel;
  }

  public static int getVersionCode() {
    // -1 marks an unresolved value. Only a positive code from either source is cached; otherwise
    // every call retries and returns -1.
    if (versionCode == -1) {
      int vc = SdkContext.getInstance().getVersionCodeFromHost();
      if (vc > 0) {
        versionCode = vc;
        return vc;
      }
      RegionInfo regionInfo = getRegionInfo();
      if (regionInfo != null) {
        long vc2 = regionInfo.getVersionCode();
        if (vc2 > 0L) {
          // The long from region info is narrowed to int here.
          versionCode = (int) vc2;
          return versionCode;
        }
      }
    }
    return versionCode;
  }

  /**
   * 获取 context
   *
   * @return context
   */
  public static Context getContext() {
    return SdkContext.getInstance().getAppContext();
  }

  /**
   * 获取设置
   *
   * @return config
   */
  public static SdkConfig getConfig() {
    return config;
  }

  public static String getDeviceId() {
    return DeviceIds.getOrCreateDeviceId();
  }

  public static String getChannelName() {
    // Any failure while reading the host channel name yields a fixed fallback string instead of
    // propagating.
    try {
      String chName = SdkContext.getInstance().getChannelName();
      return chName.isEmpty() ? "default" : chName;
    } catch (Throwable e) {
      return "defaultn";
    }
  }

  private static RegionInfo getRegionInfo() {
    // Only a non-null load is kept, so a load that returns null is retried on the next call.
    if (regionInfo == null) {
      regionInfo = RegionLoader.load(getContext());
    }
    return regionInfo;
  }

  public static String getAppVersion() {
    String v = SdkContext.getInstance().getAppVersionName();
    if (!TextUtils.isEmpty(v)) {
      return v;
    }
    RegionInfo regionInfo = getRegionInfo();
    if (regionInfo != null) {
      return regionInfo.getAppVersion();
    }
    return "";
  }

  public static String getChannel() {
    return resolveChannel();
  }

  public static String getUuid() {
    return DeviceIds.getOrCreateInstallId();
  }

  /**
   * android 外部存储目录
   *
   * @return 外部存储目录地址
   */
  public static File getExternalDir() {
    if (externalDir == null) {
      File dir = getContext().getExternalFilesDir("demosdk");
      // When external storage is unavailable, an empty File is returned without caching it, which
      // lets later calls retry.
      if (dir == null) {
        return new File("");
      }
      externalDir = new File(dir.getAbsolutePath() + "/");
    }
    return externalDir;
  }

  /**
   * android 内部存储目录
   *
   * @return 内部存储目录地址
   */
  public static File getInternalDir() {
    if (internalDir == null) {
      internalDir = new File(getContext().getFilesDir().getAbsolutePath() + "/demosdk/");
    }
    return internalDir;
  }

  public static File getExternalSdkDir() {
    if (externalSdkDir == null) {
      File dir = getContext().getExternalFilesDir("demosdk");
      if (dir == null) {
        return new File("");
      }
      externalSdkDir = new File(dir.getAbsolutePath() + "/sdk/");
    }
    return externalSdkDir;
  }

  public static File getSdkFilesDir() {
    if (sdkFilesDirCache == null) {
      sdkFilesDirCache = new File(getContext().getFilesDir().getAbsolutePath() + "/demosdk/sdk/");
    }
    return sdkFilesDirCache;
  }

  public static String getAppName() {
    return "app-sdk";
  }

  // 获取 sdk 的版本名
  public static String getSdkVersion() {
    // Drops the last two digits, then splits the rest into two-digit fields: 1090001 / 100 =
    // 10900, then 10900 / 10000 % 100 = 1, 10900 / 100 % 100 = 9 and 10900 % 100 = 0, giving
    // "1.9.0".
    long l = getSdkVersionCode() / 100;
    return l / 10000 % 100 + "." + l / 100 % 100 + "." + (l % 100);
  }

  // 获取 sdk 的版本号
  // 按照 major minor patch 各两位的规则, 末两位不计入版本名
  public static Long getSdkVersionCode() {
    return 1090001L;
  }

  /**
   * 获取用 User-Agent
   *
   * @return User-Agent
   */
  public static String getUserAgentString() {
    String rawUa =
        "Mozilla/5.0 (Linux; Android "
            + Build.VERSION.RELEASE
            + "; "
            + Build.MODEL
            + " Build/"
            + Build.ID
            + "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/133.0.6943.137 Mobile Safari/537.36 BackUpUA/0";
    try {
      // While the cached agent is empty, a background fetch is started and this call keeps the
      // fallback agent; later calls use the fetched value once it has been stored.
      if (userAgent.isEmpty()) {
        initUserAgent();
      } else {
        rawUa = userAgent;
      }
    } catch (Throwable throwable) {
      // Failures are only logged, and the fallback agent is used.
      SentryLogcatAdapter.e("demoEnv", throwable.toString());
    }

    // The suffix is appended to whichever base agent was chosen. It reads the config through
    // getConfigId, so setJoliSource must have run.
    return rawUa
        + " DemosdkPlatformSDK/"
        + SdkInfo.getSdkVersion()
        + " HostDemoSourceChannel/"
        + SdkInfo.getConfigId()
        + " HostAppVersion/"
        + SdkInfo.getAppVersion()
        + " uuid/"
        + SdkInfo.getUuid()
        + " Language/"
        + LanguageManager.getCurrentLanguage().getCode()
        + " osType/Android"
        + " Region/"
        + DeviceInfo.getCountry()
        + " DeviceId/"
        + DeviceIds.getOrCreateDeviceId()
        + " TimeZone/"
        + DeviceInfo.getUtcOffset();
  }

  private static void initUserAgent() {
    // The flag is true only while a fetch task is running, so calls made in that window start no
    // second task.
    if (debugFlag) {
      return;
    }
    BackgroundExecutor.execute(
        new Runnable() {
          @Override
          public void run() {
            setDebugFlag(true);
            // The fetched agent overwrites the cache even if captureUserAgent filled it in the
            // meantime.
            setUserAgent(WebSettings.getDefaultUserAgent(getContext()));
            setDebugFlag(false);
          }
        });
  }

  public static boolean isLocalTest() {
    // Case-insensitive match; the fallback names from getChannelName do not match.
    return SdkInfo.getChannelName().equalsIgnoreCase("local_test");
  }

  /** 设置 config */
  public static void setJoliSource(JoliSource source) {
    SdkInfo.config = new SdkConfig(source);
  }

  /** 获取 system user agent */
  public static void captureUserAgent(WebView wv) {
    // Fills the cache only while it is still empty, so an agent stored earlier is kept.
    if (userAgent.isEmpty()) {
      userAgent = wv.getSettings().getUserAgentString();
    }
  }

  static void setUserAgent(String ua) {
    userAgent = ua;
  }

  static void setDebugFlag(boolean flag) {
    debugFlag = flag;
  }
}
