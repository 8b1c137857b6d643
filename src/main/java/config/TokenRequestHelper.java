/*
 * Sends the login, logout, token and user-info requests. Each public method runs its request on
 * BackgroundExecutor and reports through the callback from that background thread, with the
 * configured source in a header. The JSON-returning calls share one shape. An HTTP success whose
 * code is SUCCESS yields the parsed data. Any other code gives failure "-100" (for user info,
 * "USER_INFO_VERIFY_FAIL") with the server message. An HTTP failure gives the status code as the
 * failure code. A thrown exception, including a missing JSON field, gives "-1".
 */
package config;

import android.util.Pair;

import com.quavivel.android.sdk.platform.api.HostLoginExtraAuthInfo;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.HashMap;

import org.json.JSONObject;

import executor.BackgroundExecutor;
import app.config.SdkInfo;
import app.config.ServerUrls;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.network.NetworkResponse;

public abstract class TokenRequestHelper {

    /**
     * Posts an empty JSON body to the logout path. The result data is true on success and false on
     * every failure.
     */
    public static void logout(final JoliCallback<Boolean> callback) {
        // The token and headers are read on the calling thread, before the task is queued.
        final String accessToken = AccountManager.getAccessToken();
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("X-JOLI-TOKEN", accessToken);
        headers.put("x-joli-source", SdkInfo.getConfig().getSource());

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String logoutUrl = ServerUrls.withBaseUrl("/api/auth/logout");
                    NetworkResponse response = NetworkApi.postJson(logoutUrl, new JSONObject(), headers);
                    if (response.isSuccess()) {
                        callback.onResult(JoliResult.success(true));
                    } else {
                        // The status code becomes the message, with false as data.
                        callback.onResult(JoliResult.fail("FAIL", response.getStatusCode() + "", false));
                    }
                } catch (Exception e) {
                    AppLogger.info("JoliTokenRequestHelper", "logout error" + e);
                    // The exception text becomes the message, again with false as data.
                    callback.onResult(JoliResult.fail("FAIL_EXCEPTION", e.toString(), false));
                }
            }
        });
    }

    /**
     * platform is not sent. It is only copied into the returned HostLoginExtraAuthInfo together
     * with the values from the reply.
     */
    public static void loginWithAuthCode(final String platform, final String authCode,
        final JoliCallback<HostLoginExtraAuthInfo> callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("x-joli-source", SdkInfo.getConfig().getSource());

                    JSONObject body = new JSONObject();
                    body.put("authCode", authCode);

                    String requestUrl = ApiPaths.getPartnerInitPath();
                    NetworkResponse response = NetworkApi.postJson(requestUrl, body, headers);
                    if (response.isSuccess()) {
                        JSONObject json = response.toJson();
                        // A reply without a code field throws here and is reported as "-1". The
                        // comparison is exact, so any other spelling counts as failure.
                        String res = json.getString("code");
                        String detail = json.optString("message");
                        if (res.equals("SUCCESS")) {
                            // getJSONObject and the getString and getLong calls below throw when a
                            // field is absent, which leads to the "-1" branch.
                            JSONObject data = json.getJSONObject("data");
                            // extra is optional and stays null when absent.
                            JSONObject extra = json.optJSONObject("extra");
                            // isFirstLogin falls back to false when absent, unlike the required
                            // token and expiry fields.
                            HostLoginExtraAuthInfo extraAuthInfo = new HostLoginExtraAuthInfo(platform,
                                data.getString("joliToken"),
                                data.getString("joliRefreshToken"),
                                data.getLong("refreshTokenExpireAt"),
                                data.optBoolean("isFirstLogin"),
                                extra);
                            callback.onResult(JoliResult.success(extraAuthInfo));
                        } else {
                            callback.onResult(JoliResult.fail("-100", detail, null));
                        }
                    } else {
                        // Reading the error body may itself fail; the Throwable is swallowed so
                        // the failure callback below still runs.
                        try {
                            AppLogger.warn("JoliTokenRequestHelper", response.getBodyString());
                        } catch (Throwable ignore) {
                        }
                        callback.onResult(JoliResult.fail(response.getStatusCode() + "", "request fail " + response.getStatusCode(), null));
                    }

                } catch (Exception e) {
                    AppLogger.error("JoliTokenRequestHelper", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }

        });
    }

    /**
     * Exchanges a refresh token for a new access token, returned as the plain string from
     * data.authToken.
     */
    public static void refreshAuthToken(final String refreshToken, final JoliCallback<String> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("x-joli-source", SdkInfo.getConfig().getSource());

                    JSONObject body = new JSONObject();
                    body.put("refreshToken", refreshToken);
                    String url = ApiPaths.getTokenRefreshPath();
                    NetworkResponse response = NetworkApi.postJson(url,
                        body, headers);

                    if (response.isSuccess()) {
                        JSONObject json = response.toJson();
                        String res = json.getString("code");
                        String detail = json.optString("message");
                        if (res.equals("SUCCESS")) {
                            JSONObject data = json.getJSONObject("data");
                            // Only authToken is taken from data; any other field there is ignored.
                            String newAuthToken = data.getString("authToken");
                            callback.onResult(JoliResult.success(newAuthToken));
                        } else {
                            callback.onResult(JoliResult.fail("-100", detail, null));
                        }
                    } else {
                        try {
                            // Same guarded body log as in loginWithAuthCode.
                            AppLogger.warn("JoliTokenRequestHelper", response.getBodyString());
                        } catch (Throwable ignore) {
                        }
                        callback.onResult(JoliResult.fail(response.getStatusCode() + "", "request fail " + response.getStatusCode(), null));
                    }
                } catch (Exception e) {
                    AppLogger.error("JoliTokenRequestHelper", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }


    /**
     * Sends a refresh token and returns the replacement refresh token paired with its expiry,
     * which TokenManager stores and compares as epoch milliseconds.
     */
    public static void renewRefreshToken(final String refreshToken, final JoliCallback<Pair<String,Long>> callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("x-joli-source", SdkInfo.getConfig().getSource());

                    JSONObject body = new JSONObject();
                    body.put("refreshToken", refreshToken);
                    String url = ApiPaths.getRefreshTokenRenewPath();
                    NetworkResponse response = NetworkApi.postJson(url,
                        body, headers);

                    if (response.isSuccess()) {
                        JSONObject json = response.toJson();
                        String res = json.getString("code");
                        String detail = json.optString("message");
                        if (res.equals("SUCCESS")) {
                            JSONObject data = json.getJSONObject("data");
                            String newRefreshToken = data.getString("refreshToken");
                            // A missing or non-numeric expiry throws and is reported as "-1".
                            long newRefreshExpireAt = data.getLong("refreshTokenExpireAt");
                            callback.onResult(JoliResult.success(Pair.create(newRefreshToken, newRefreshExpireAt)));
                        } else {
                            callback.onResult(JoliResult.fail("-100", detail, null));
                        }
                    } else {
                        try {
                            AppLogger.warn("JoliTokenRequestHelper", response.getBodyString());
                        } catch (Throwable ignore) {
                        }
                        callback.onResult(JoliResult.fail(response.getStatusCode() + "", "request fail " + response.getStatusCode(), null));
                    }
                } catch (Exception e) {
                    AppLogger.error("JoliTokenRequestHelper", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }

    /**
     * extraAuthInfo is not sent. It is attached to the resulting UserInfo2 and may be null, as in
     * GuestManager.
     */
    public static void fetchUserInfo(final HostLoginExtraAuthInfo extraAuthInfo, final JoliCallback<UserInfo2> callback) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("x-joli-source", SdkInfo.getConfig().getSource());
                    String url = ApiPaths.getUserInfoPath();
                    // Unlike the other calls, this uses NetworkApi.request, with no body and no
                    // token header added here.
                    NetworkResponse response = NetworkApi.request(url,
                        headers);
                    if (response.isSuccess()) {
                        JSONObject json = response.toJson();
                        String res = json.getString("code");
                        String detail = json.optString("message");
                        if (res.equals("SUCCESS")) {
                            // Logs the whole reply, profile fields included.
                            AppLogger.info("JoliTokenRequestHelper", "userInfo:" + json);
                            JSONObject data = json.getJSONObject("data");
                            UserInfo2 userInfo = UserInfo2.fromJson(data, extraAuthInfo);
                            callback.onResult(JoliResult.success(userInfo));
                        } else {
                            callback.onResult(JoliResult.fail("USER_INFO_VERIFY_FAIL", detail, null));
                        }
                    } else {
                        try {
                            // Same guarded body log as the other requests, so the callback below
                            // still runs if reading the body fails.
                            AppLogger.warn("JoliTokenRequestHelper", response.getBodyString());
                        } catch (Throwable ignore) {
                        }
                        callback.onResult(JoliResult.fail(response.getStatusCode() + "", "request fail " + response.getStatusCode(), null));
                    }
                } catch (Exception e) {
                    AppLogger.error("JoliTokenRequestHelper", "requestNewRefreshToken request fail " + e, e);
                    callback.onResult(JoliResult.fail("-1", "request fail " + e, null));
                }
            }
        });
    }
}
