/*
 * Manages the signed-in user. login asks the host app for credentials, turns them into saved
 * tokens and a cached user record, and reports the outcome to analytics. autoLogin tries to renew
 * a saved session. The host either supplies tokens directly or gives an auth code that is first
 * exchanged for tokens; both paths end in the same step, which saves the tokens, fetches user info
 * and caches it as JSON under __local_user_info. getLocalUserInfo and isLoggedIn read that cache
 * only while TokenManager reports a valid refresh token, so the token state and the cached record
 * are kept in step. Logout and failed renewals clear the cache and fall back to guest user info.
 */
package config;

import android.text.TextUtils;

import analytics2.EventReporter2;

import app.config.AnalyticsEvent;
import app.config.SdkInfo;
import app.hostapi.HostApi;
import app.logging.AppLogger;
import app.prefs.PreferenceStores;

import executor.BackgroundExecutor;

import core.SdkContext;

import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.HostLoginExtraAuthInfo;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AccountManager {
   /**
    * Blanks the cached user record; once an empty string is stored, getLocalUserInfo returns null
    * even while the refresh token is still valid.
    */
   static void resetLocalUser() {
      clearStoredUserInfo();
   }

   /**
    * Shared finishing step. It runs when the host returned tokens directly and again after a
    * successful auth code exchange, so both login paths cache the user the same way.
    */
   static void loginWithHostInfo(final HostLoginExtraAuthInfo authInfo, final JoliCallback callback) {
      finishQuavivelAuth(authInfo, callback);
   }

   /**
    * params must carry the auth code in its user id field; authSource tells the token request
    * where the code came from.
    */
   static void loginWithAuthCode(String authSource, HostApi.ExtraAuthParams params, JoliCallback callback) {
      exchangeAuthCode(authSource, params, callback);
   }

   /**
    * Restores a saved session without reporting back to any caller. On success it refreshes the
    * cached user record and drops guest info. Each failure path ends by fetching guest user info.
    */
   public static void autoLogin() {
      TokenManager.tryUpdateToken(new JoliCallback() {
         @Override
         public void onResult(final JoliResult tokenResult) {
            if (tokenResult.isSuccess()) {
               AppLogger.info("JoliAccount", "autoLogin success");
               TokenRequestHelper.fetchUserInfo(null, new JoliCallback() {
                  @Override
                  public void onResult(final JoliResult userResult) {
                     if (userResult.isSuccess()) {
                        // Replaces the cached record with the fresh one, then clears guest info
                        // because an account is now active.
                        PreferenceStores.launch()
                                .putString(
                                        "__local_user_info",
                                        ((UserInfo2)userResult.getData())
                                                .toJson()
                                                .toString()
                                );
                        GuestManager.clearGuestInfo();
                     } else {
                        // Only USER_INFO_VERIFY_FAIL discards the local record and the
                        // DigitalManager cache; any other failure code keeps the cached record.
                        if (userResult.getCode().equals("USER_INFO_VERIFY_FAIL")) {
                           AccountManager.resetLocalUser();
                           DigitalManager.getInstance().clearCache();
                        }

                        AppLogger.error(
                                "JoliAccount",
                                "request user info failed: "
                                        + userResult.getCode()
                                        + ","
                                        + userResult.getMessage()
                        );
                        // A guest user info fetch follows any user info failure; null passes no
                        // callback, so nothing waits on it.
                        GuestManager.fetchAndCacheUserInfo(null);
                     }
                  }
               });
            } else {
               AppLogger.info(
                       "JoliAccount",
                       "autoLogin failed: "
                               + tokenResult.getCode()
                               + ","
                               + tokenResult.getMessage()
               );
               // A failed update with a refresh token that is still valid keeps the cached user.
               // Only an expired refresh token clears it, so one failed update does not log the
               // user out.
               if (!TokenManager.isRefreshTokenValid()) {
                  AccountManager.resetLocalUser();
               }

               GuestManager.fetchAndCacheUserInfo(null);
            }
         }
      });
   }

   /**
    * Stores an empty string rather than removing the key; getLocalUserInfo treats empty as no
    * user.
    */
   private static void clearStoredUserInfo() {
      PreferenceStores.launch().putString("__local_user_info", "");
   }

   /**
    * Saves the tokens before asking for user info, and caches the record only on success. The
    * caller's callback then receives the raw user info result, whether it succeeded or failed.
    */
   private static void finishQuavivelAuth(final HostLoginExtraAuthInfo authInfo, final JoliCallback callback) {
      AppLogger.info("JoliAccount", "executeAfterQuavivelAuth" + authInfo.toString());
      TokenManager.saveTokenInfo(
              new TokenInfo(authInfo.getToken(), authInfo.getRefreshToken(), authInfo.getRefreshTokenExpiresAt())
      );
      TokenRequestHelper.fetchUserInfo(authInfo, new JoliCallback() {
         @Override
         public void onResult(final JoliResult userResult) {
            if (userResult.isSuccess()) {
               if (userResult.isSuccess()) {
                  PreferenceStores.launch()
                          .putString(
                                  "__local_user_info",
                                  ((UserInfo2)userResult.getData()).toJson().toString()
                          );
                  GuestManager.clearGuestInfo();
                  // Host leaderboard data is cleared only when a host API and its game service
                  // both exist and the service reports useHostGameLeaderboard.
                  HostApi hostApi = SdkContext.getHostApi();
                  if (hostApi != null) {
                     HostGameService service = hostApi.getHostGameService();
                     if (service != null && service.useHostGameLeaderboard()) {
                        service.clearAllLeaderboardData();
                     }
                  }
               } else {
                  AppLogger.error(
                          "JoliAccount",
                          "request user info failed: " + userResult.getCode() + "," + userResult.getMessage()
                  );
               }
            }

            // The callback is posted through BackgroundExecutor for both success and failure, so
            // the caller is answered there and not inline in the user info callback.
            BackgroundExecutor.post(new Runnable() {
               @Override
               public void run() {
                  callback.onResult(userResult);
               }
            });
         }
      });
   }

   /**
    * isLoggedIn treats a null return as not logged in.
    */
   public static String getAccessToken() {
      return TokenManager.getValidAccessToken();
   }

   /**
    * Returns null when the refresh token is invalid, when the stored record is empty, or when
    * parsing throws; a parse error is logged, not rethrown. For example, after logout the empty
    * string stored by resetLocalUser yields null and a warning.
    */
   public static UserInfo2 getLocalUserInfo() {
      if (TokenManager.isRefreshTokenValid()) {
         String stored = PreferenceStores.launch().getString("__local_user_info");
         if (!TextUtils.isEmpty(stored)) {
            try {
               return UserInfo2.fromJson(new JSONObject(stored), null);
            } catch (Exception e) {
               AppLogger.error("JoliAccount", "parse local user info failed: " + e.getMessage());
            }
         } else {
            AppLogger.warn("JoliAccount", "local user info is empty");
         }
      }

      return null;
   }

   /**
    * True only when both a parsable cached record and a non-null access token exist; either one
    * alone gives false.
    */
   public static boolean isLoggedIn() {
      boolean loggedIn;
      if (getLocalUserInfo() != null && getAccessToken() != null) {
         loggedIn = true;
      } else {
         loggedIn = false;
      }

      return loggedIn;
   }

   /**
    * After the host login, a forced DigitalManager update tagged login is started and the result
    * goes to analytics. With waitForUpdate true, the caller is answered only when the update's
    * callback fires, and the update's own result is ignored. With false, the update is started and
    * the caller is answered at once. In both cases the login result is passed on unchanged.
    */
   public static void login(final boolean waitForUpdate, final JoliCallback callback) {
      requestHostLogin(new JoliCallback() {
         @Override
         public void onResult(final JoliResult loginResult) {
            boolean success = loginResult.isSuccess();
            String loginType = "";
            boolean firstLogin = false;
            String userId;
            // On success the data is the cached user record. Login type and the first-login flag
            // come from its extra auth info when present; otherwise they stay empty and false.
            if (success && loginResult.getData() != null) {
               HostLoginExtraAuthInfo authInfo = ((UserInfo2)loginResult.getData()).getExtraAuthInfo();
               if (authInfo != null) {
                  if (authInfo.getLoginType() != null) {
                     loginType = authInfo.getLoginType();
                  }

                  firstLogin = authInfo.isFirstLogin();
               }

               userId = ((UserInfo2)loginResult.getData()).getUserId();
            } else {
               loginType = "";
               userId = "";
            }

            if (waitForUpdate) {
               DigitalManager.getInstance().forceUpdate("login", new JoliCallback() {
                  @Override
                  public void onResult(JoliResult updateResult) {
                     callback.onResult(loginResult);
                  }
               });
            } else {
               DigitalManager.getInstance().forceUpdate("login", null);
               callback.onResult(loginResult);
            }

            // Analytics gets SUCCESS for a successful login and the raw failure code otherwise;
            // trigger_from is empty for this call.
            String resultCode;
            if (loginResult.isSuccess()) {
               resultCode = "SUCCESS";
            } else {
               resultCode = loginResult.getCode();
            }

            AccountManager.reportLoginResult(loginType, userId, firstLogin, "", resultCode, loginResult.getMessage());
         }
      });
   }

   /**
    * Sorts the host's answer into a failure, the direct-token path or the auth-code path. Failure
    * codes are FAIL_NO_RESULT for a null answer, the host's own code for a host failure, -100 for
    * a success without params, and -101 when neither tokens nor an auth code came back.
    */
   private static void requestHostLogin(final JoliCallback callback) {
      SdkContext.getHostApi().requestLogin(new HostApi.ResultCallback() {
         @Override
         public void onResult(final JoliResult hostResult) {
            if (hostResult == null) {
               AppLogger.error("JoliAccount", "login failed: null result");
               callback.onResult(JoliResult.fail("FAIL_NO_RESULT", "", null));
            } else if (!hostResult.isSuccess()) {
               AppLogger.error(
                       "JoliAccount",
                       "login failed: " + hostResult.getCode() + "," + hostResult.getMessage()
               );
               callback.onResult(JoliResult.fail(hostResult.getCode(), hostResult.getMessage(), null));
            } else {
               HostApi.ExtraAuthParams params = (HostApi.ExtraAuthParams)hostResult.getData();
               if (params == null) {
                  AppLogger.error("JoliAccount", "login failed: null result");
                  callback.onResult(JoliResult.fail("-100", "host login null result", null));
               } else if (params.getExtraAuthInfo() != null) {
                  // the host already supplied tokens, no auth code exchange needed
                  AccountManager.loginWithHostInfo(params.getExtraAuthInfo(), callback);
               } else if (TextUtils.isEmpty(params.getUserId())) {
                  AppLogger.error("JoliAccount", "login failed: No available AuthCode");
                  callback.onResult(JoliResult.fail("-101", "No available AuthCode", null));
               } else {
                  // The auth source is HOST_ followed by the config id; a config id of 42 gives
                  // HOST_42.
                  AccountManager.loginWithAuthCode(
                          "HOST_" + SdkInfo.getConfigId(),
                          params,
                          callback
                  );
               }
            }
         }
      });
   }

   /**
    * Checks the code again because loginWithAuthCode can call this directly. An empty code gives
    * -110. A failed token request gives -111 carrying that request's code and message. On success,
    * the returned auth info goes through the same finishing step as tokens supplied by the host.
    */
   private static void exchangeAuthCode(String authSource, HostApi.ExtraAuthParams params, final JoliCallback callback) {
      String authCode = params.getUserId();
      if (TextUtils.isEmpty(authCode)) {
         AppLogger.error("JoliAccount", "authCode is empty");
         callback.onResult(JoliResult.fail("-110", "authCode is empty", null));
      } else {
         TokenRequestHelper.loginWithAuthCode(authSource, authCode, new JoliCallback() {
            @Override
            public void onResult(final JoliResult tokenResult) {
               if (!tokenResult.isSuccess()) {
                  callback.onResult(
                          JoliResult.fail(
                                  "-111",
                                  "request joli token failed: "
                                          + tokenResult.getCode()
                                          + ","
                                          + tokenResult.getMessage(),
                                  null
                          )
                  );
               } else {
                  AccountManager.loginWithHostInfo(
                          (HostLoginExtraAuthInfo)tokenResult.getData(),
                          callback
                  );
               }
            }
         });
      }
   }

   /**
    * Logs out without waiting on the forced update that follows.
    */
   public static void logout(JoliCallback callback) {
      logoutInternal(false, callback);
   }

   /**
    * Reads the current user before the server call, because LogoutCallback clears the cached
    * record. The server's answer, success or failure, goes to LogoutCallback.
    */
   public static void logoutInternal(boolean waitForUpdate, JoliCallback callback) {
      UserInfo2 userInfo = getLocalUserInfo();
      if (userInfo != null) {
         AppLogger.info(
                 "JoliAccount",
                 "logout: " + userInfo.getUserId() + "," + userInfo.getNickname()
         );
      } else {
         AppLogger.info("JoliAccount", "logout: current null");
      }

      TokenRequestHelper.logout(new LogoutCallback(waitForUpdate, callback));
   }

   /**
    * Sends one login result event under the current analytics source, with firstLogin encoded as
    * is_first 1 or 0.
    */
   public static void reportLoginResult(
           String loginType, String userId, boolean firstLogin, String triggerFrom, String result, String message
   ) {
      HashMap<String, Object> params = new HashMap();
      params.put("trigger_from", triggerFrom);
      params.put("result", result);
      params.put("login_type", loginType);
      params.put("user_id", userId);
      params.put("msg", message);
      int isFirst;
      if (firstLogin) {
         isFirst = 1;
      } else {
         isFirst = 0;
      }

      params.put("is_first", isFirst);
      EventReporter2.reportWithSource(AnalyticsEvent.current(), "joli_login_result", params);
   }
}
