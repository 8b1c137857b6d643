/*
 * Runs once the guest info fetch during logout returns, and ignores that fetch's result. It starts
 * a forced DigitalManager update tagged logout. With waitForUpdate set, the caller is answered
 * through LogoutForwardCallback when the update ends; otherwise the stored logout result is
 * delivered at once.
 */
package config;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

class LogoutLoginStepCallback implements JoliCallback {
   final LogoutCallback logoutCallback;
   final JoliResult logoutResult;

   LogoutLoginStepCallback(LogoutCallback logoutCallback, JoliResult logoutResult) {
      this.logoutCallback = logoutCallback;
      this.logoutResult = logoutResult;
   }

   @Override
   public void onResult(final JoliResult result) {
      if (this.logoutCallback.waitForUpdate) {
         DigitalManager.getInstance().forceUpdate("logout", new LogoutForwardCallback(this));
      } else {
         DigitalManager.getInstance().forceUpdate("logout", null);
         JoliCallback callback = this.logoutCallback.callback;
         if (callback != null) {
            callback.onResult(this.logoutResult);
         }
      }
   }
}
