/*
 * Tracks the device's connectivity and is the static entry point for HTTP calls made through one
 * shared RequestExecutor. Every request passes through that executor, which calls buildHeaders for
 * each attempt. buildHeaders adds the common headers, plus the token and source headers for API
 * hosts. Connectivity is held in one static NetworkState. The first getNetworkState call registers
 * a default-network callback and a connectivity broadcast receiver, and both keep that state up to
 * date afterwards. The send variants choose between the executor's retrying path and a single
 * attempt with a fixed DNS mode.
 */
package app.network;

import app.abtest.AbTestManager;
import app.archive.IdUtil;
import app.config.SdkInfo;
import app.config.ServerUrls;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.network.RequestExecutor.HeaderProvider;
import config.TokenManager;
import executor.BackgroundExecutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class NetworkApi {
  /**
   * Last known connectivity. It is written by the registration step, the network callback and the
   * broadcast receiver, and stays null until registerNetworkCallbacks has run.
   */
  private static NetworkState currentState;
  /**
   * getAndSet flips this once, so the callback and receiver are registered at most once per
   * process, even when several threads call getNetworkState.
   */
  private static final AtomicBoolean callbackRegistered = new AtomicBoolean(false);
  /**
   * Copied into every header map that buildHeaders creates; nothing in this class adds entries to
   * it.
   */
  private static final Map commonHeaders = new HashMap();

  /**
   * The executor asks this lookup for headers on every attempt, so each retry gets a fresh token
   * check and a fresh X-Client-Request-Id.
   */
  private static final RequestExecutor executor = new RequestExecutor(new HeaderProvider(new HeaderProvider.HeaderLookup() {
    public Map lookup(String url) {
      return buildHeaders(url);
    }
  }));

  static NetworkState getCurrentState() {
    return currentState;
  }

  static void setCurrentState(NetworkState newValue) {
    currentState = newValue;
  }

  static NetworkState resolveState(Context context, Network network) {
    return stateFromNetwork(context, network);
  }

  /**
   * Sends a GET with up to three attempts. Custom headers replace generated headers that use the
   * same key.
   */
  public static NetworkResponse request(String url, Map customHeaders) {
    return executor.get2(url, customHeaders);
  }

  /**
   * Runs request on a background thread. An exception thrown inside the try becomes a response
   * with status -100 and the exception text as its body, so the callback still receives a result.
   */
  public static void requestAsync(final String url, final Map customHeaders, final ResponseCallback callback) {
    BackgroundExecutor.execute(new Runnable() {
      public void run() {
        try {
          NetworkResponse response = NetworkApi.request(url, customHeaders);
          callback.onResult(response);
        } catch (Exception e) {
          callback.onResult(NetworkResponse.error(-100, e.toString()));
        }
      }
    });
  }

  /**
   * The token and source headers are added only for hosts that end in one of the listed suffixes
   * or equal the configured API host. For example, "x.sdkapi.net.example" gets them and
   * "cdn.other.example" does not. The token header is left out when no valid token is available.
   */
  public static Map buildHeaders(String url) {
    Map headers = new HashMap(commonHeaders);
    Uri uri = Uri.parse(url);
    if (uri.getHost().endsWith(".sdkapi.com.example") || uri.getHost().endsWith(".sdkapi.net.example") || uri.getHost().endsWith(".sdkapi.cc.example") || uri.getHost().endsWith(".clipapp.com.example") || uri.getHost().equals(Uri.parse(ServerUrls.getApiHost()).getHost())) {
      String accessToken = TokenManager.getValidAccessToken();
      if (accessToken != null) {
        headers.put("x-joli-token", accessToken);
      }

      headers.put("x-joli-source", SdkInfo.getConfig().getSource());
    }

    headers.put("x-user-agent", SdkInfo.getUserAgentString());
    headers.put("Accept-Language", LanguageManager.getCurrentLanguage().getLocale().toLanguageTag());
    headers.put("X-Os-Type", "ANDROID");
    headers.put("X-Runtime-Type", "APP");
    headers.put("X-Joli-Ab-Values", AbTestManager.toRecordString());
    // A new UUID on every call. Because executeOnce calls this once per attempt, retries carry
    // different ids unless the caller's own headers set one.
    headers.put("X-Client-Request-Id", IdUtil.uuid());
    return headers;
  }

  /**
   * Registers the listeners on the first call. Returns an unavailable "Unknown" state while
   * nothing has been stored yet.
   */
  public static NetworkState getNetworkState() {
    registerNetworkCallbacks();
    return currentState != null ? currentState : new NetworkState("Unknown", false);
  }

  /**
   * Null capabilities give OTHER and unavailable. Transport 1 gives WIFI, transport 0 leads to the
   * radio-generation lookup below, and any other transport gives OTHER and available.
   */
  private static NetworkState stateFromNetwork(Context context, Network network) {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
    if (caps != null) {
      if (caps.hasTransport(1)) {
        return new NetworkState("WIFI", true);
      } else {
        if (caps.hasTransport(0)) {
          try {
            String type = "MOBILE";
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            int networkType;
            if (telephonyManager != null) {
              networkType = telephonyManager.getDataNetworkType();
              // Codes 1, 2, 4 and 7 give 2G; 3, 8, 9, 10 and 15 give 3G; 13 gives 4G; 20 gives 5G.
              // Any other code returns MOBILE at once, and a null telephony manager also leaves
              // the type as MOBILE.
              switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                  type = "2G";
                  break;
                case 3:
                case 8:
                case 9:
                case 10:
                case 15:
                  type = "3G";
                  break;
                default:
                  return new NetworkState("MOBILE", true);
                case 13:
                  type = "4G";
                  break;
                case 20:
                  type = "5G";
              }
            }

            return new NetworkState(type, true);
          } catch (Throwable e) {
            return new NetworkState("MOBILE", true);
          }
        } else {
          return new NetworkState("OTHER", true);
        }
      }
    } else {
      return new NetworkState("OTHER", false);
    }
  }

  private static void registerNetworkCallbacks() {
    final Context appContext = SdkInfo.getContext();
    // The flag is set before registering, so a later caller skips this block even while the first
    // registration is still running.
    if (!callbackRegistered.getAndSet(true)) {
      final ConnectivityManager systemService = (ConnectivityManager)appContext.getSystemService("connectivity");
      systemService.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
        public void onAvailable(Network network) {
          // Each new default network replaces the stored state with one derived from its
          // capabilities.
          app.network.NetworkApi.setCurrentState(app.network.NetworkApi.resolveState(appContext, network));
          AppLogger.info("JoliNet", "get netowrkInfo by  net NetworkCallback..." + app.network.NetworkApi.getCurrentState().toString());
        }

        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
          super.onLinkPropertiesChanged(network, linkProperties);
          app.network.NetworkApi.setCurrentState(app.network.NetworkApi.resolveState(appContext, network));
          AppLogger.info("JoliNet", "onLinkPropertiesChanged..." + app.network.NetworkApi.getCurrentState().toString());
        }

        public void onLost(Network network) {
          // Logs the previous state before replacing it with NONE.
          AppLogger.info("JoliNet", "netowrkInfo lost by  net NetworkCallback..." + app.network.NetworkApi.getCurrentState().toString());
          app.network.NetworkApi.setCurrentState(new NetworkState("NONE", false));
        }
      });
      // Seeds the state synchronously, so the first caller of getNetworkState gets a real value
      // without waiting for onAvailable.
      Network defaultNetwork = systemService.getActiveNetwork();
      if (defaultNetwork == null) {
        currentState = new NetworkState("NONE", false);
      } else {
        currentState = app.network.NetworkApi.stateFromNetwork(appContext, defaultNetwork);
      }

      // A second source of updates. With an active network it reuses stateFromNetwork. Otherwise
      // it falls back to NetworkInfo: type 0 gives MOBILE, type 1 gives WIFI, any other type gives
      // OTHER, and no connection gives NONE.
      BroadcastReceiver con = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
          AppLogger.info("JoliNet", "receive net work change...");
          Network activeNetwork = systemService.getActiveNetwork();
          if (activeNetwork != null) {
            app.network.NetworkApi.setCurrentState(app.network.NetworkApi.resolveState(context, activeNetwork));
            AppLogger.info("JoliNet", "get netowrkInfo by  net work change..." + app.network.NetworkApi.getCurrentState().toString());
          } else {
            NetworkInfo netActiveInfo = systemService.getActiveNetworkInfo();
            if (netActiveInfo != null && netActiveInfo.isConnected()) {
              switch (netActiveInfo.getType()) {
                case 0:
                  app.network.NetworkApi.setCurrentState(new NetworkState("MOBILE", true));
                  break;
                case 1:
                  app.network.NetworkApi.setCurrentState(new NetworkState("WIFI", true));
                  break;
                default:
                  app.network.NetworkApi.setCurrentState(new NetworkState("OTHER", true));
              }
            } else {
              app.network.NetworkApi.setCurrentState(new NetworkState("NONE", false));
            }

            AppLogger.info("JoliNet", "netowrkInfo by  net work change..." + app.network.NetworkApi.getCurrentState().toString());
          }

        }
      };
      AppLogger.info("JoliNet", "register network change Receiver");
      // Registered on the application context; nothing here unregisters it.
      appContext.getApplicationContext().registerReceiver(con, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
  }

  public static NetworkResponse postJson(String url, JSONObject jsonBody, Map customHeaders) {
    return executor.postJson(url, jsonBody, customHeaders);
  }

  public static NetworkResponse postMultipart(String url, Map headers, String filename, String filetype, byte[] fileBytes, String fileKey, Map commonMap) throws IOException {
    return executor.postMultipart(url, headers, filename, filetype, fileBytes, fileKey, commonMap);
  }

  /**
   * Up to three attempts, alternating the DNS mode, with start and result analytics events.
   */
  public static NetworkResponse send(RequestConfig config) {
    return executor.executeWithRetry(config);
  }

  /**
   * One attempt over a direct connection with no retry, and no start or result events.
   */
  public static NetworkResponse sendDefault(RequestConfig config) {
    return executor.executeOnce(config, false);
  }

  /**
   * One attempt through HttpDnsClient, with no retry.
   */
  public static NetworkResponse sendWithHttpDns(RequestConfig config) {
    return executor.executeOnce(config, true);
  }

  /**
   * An immutable snapshot of a connection type and whether it is usable.
   */
  public static class NetworkState {
    private final String type;
    private final boolean available;

    public NetworkState(String type, boolean available) {
      this.type = type;
      this.available = available;
    }

    /**
     * Joins availability, type and API environment. For example, it gives "true_WIFI_" followed by
     * the environment's API value.
     */
    public String getKey() {
      return this.isAvailable() + "_" + this.getType() + "_" + DebugFlags.getEnv().getApiEnv();
    }

    public String getType() {
      return this.type;
    }

    public boolean isAvailable() {
      return this.available;
    }

    /**
     * The comparison ignores case, so "wifi" also counts.
     */
    public boolean isWifi() {
      return this.getType().equalsIgnoreCase("WIFI");
    }

    public String toString() {
      return "NetworkInfo{type='" + this.type + '\'' + ", isAvailable=" + this.available + '}';
    }
  }

  public interface ResponseCallback {
    void onResult(NetworkResponse response);
  }
}
