/*
 * Builds server URLs for the SDK. Debug builds map the API host to staging hosts. Resource URLs
 * are rewritten onto the configured resource host and, when an A/B flag asks for it, onto paths
 * under the app hosts.
 */
package app.config;

import android.text.TextUtils;

import app.abtest.AbTestManager;
import app.network.DebugFlags;

/**
 * SDK 调用站点的地址配置
 */
public abstract class ServerUrls {

  private static String apiHost = "https://app.demosdk.example";

  private static String ossHost = "https://oss.demosdk.example";

  /** 拼接 url */
  public static String withBaseUrl(String api) {
    return getApiHost() + api;
  }

  /**
   * 获取 API host
   *
   * @return API host
   */
  public static String getApiHost() {
    // Only the two known production hosts are remapped in debug; any other apiHost value is
    // returned unchanged.
    if (DebugFlags.isDebug()) {
      if (apiHost.equals("https://app.demosdk.example")) {
        return "https://stg-app.demosdk.example";
      }
      if (apiHost.equals("https://gcp-app.demosdk.example")) {
        return "https://stg-gcp-app.demosdk.example";
      }
    }
    return apiHost;
  }

  /**
   * 替换资源 url
   *
   * @param ossUrl 资源 url
   * @return handle 后的 url
   */
   public static String rewriteOssUrl(String ossUrl) {
    // Null or empty input returns before the A/B lookup.
    if (TextUtils.isEmpty(ossUrl)) {
      return ossUrl;
    }
    final String originOssHost = "https://oss.demosdk.example";

    if (ossUrl.contains(originOssHost)) {
      if (!ossUrl.startsWith(ossHost)) {
        // 跳过 "https://" 后查找路径起点
        int start = 8;
        // Searching from index 8 skips the eight-character https prefix, so the first slash found
        // starts the path. Everything before it is replaced by ossHost, while path and query are
        // kept; a URL with no slash after the host is left unchanged.
        int endIndex = ossUrl.indexOf("/", start);
        if (endIndex != -1) {
          ossUrl = ossHost + ossUrl.substring(endIndex);
        }
      }
    }
    // With domainReuse equal to 1, the resource and CDN host prefixes become oss paths on the app
    // hosts; otherwise the URL passes through.
    if (AbTestManager.getAbValue("connOpt").getData().optInt("domainReuse") == 1) {
      if (ossUrl.startsWith("https://oss.demosdk.example/")) {
        ossUrl = ossUrl.replace("https://oss.demosdk.example/", "https://app.demosdk.example/oss/");
      }
      if (ossUrl.startsWith("https://cdn.demosdk.example/")) {
        ossUrl = ossUrl.replace("https://cdn.demosdk.example/", "https://gcp-app.demosdk.example/oss/");
      }
    }
    return ossUrl;
  }
}
