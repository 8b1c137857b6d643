/*
 * Handles the server's logout answer. Whatever the server said, local tokens, the cached user
 * record and the DigitalManager cache are cleared and flushed, and host leaderboard data is
 * dropped. Guest user info is fetched next, and the caller is answered later through
 * LogoutLoginStepCallback.
 */
package config;

import com.quavivel.android.sdk.platform.api.HostGameService;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import app.config.SdkInfo;
import app.hostapi.HostApi;
import app.logging.AppLogger;
import app.prefs.PreferenceStores;

import core.SdkContext;

import ui.toast.ToastUtil;

class LogoutCallback implements JoliCallback {
   final JoliCallback callback;
   final boolean waitForUpdate;

   LogoutCallback(boolean waitForUpdate, JoliCallback callback) {
      this.waitForUpdate = waitForUpdate;
      this.callback = callback;
   }

   @Override
   public void onResult(final JoliResult result) {
      if (SdkInfo.isLocalTest()) {
         ToastUtil.show("logout from server:" + result.getCode() + "," + result.getMessage());
      }

      // local state is cleared whatever the server answered
      TokenManager.clearTokenInfo();
      AccountManager.resetLocalUser();
      DigitalManager.getInstance().clearCache();
      // The flushes come after the clears, so each store flushes its emptied state.
      PreferenceStores.launch().flush();
      DigitalManager.getInstance().flushCache();
      HostApi hostApi = SdkContext.getHostApi();
      if (hostApi != null) {
         HostGameService service = hostApi.getHostGameService();
         if (service != null && service.useHostGameLeaderboard()) {
            service.clearAllLeaderboardData();
         }
      }

      // The caller eventually receives the original logout result, not the result of the guest
      // fetch.
      GuestManager.fetchAndCacheUserInfo(new LogoutLoginStepCallback(this, result));
      AppLogger.info("JoliAccount", "logout result:" + result);
   }
}
