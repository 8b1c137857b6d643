/*
 * Last step of a logout that waits for the update: when the forced update finishes, it ignores
 * that update's result and passes the saved logout result to the original caller, if there is one.
 */
package config;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

class LogoutForwardCallback implements JoliCallback {
   final LogoutLoginStepCallback loginStepCallback;

   LogoutForwardCallback(LogoutLoginStepCallback loginStepCallback) {
      this.loginStepCallback = loginStepCallback;
   }

   @Override
   public void onResult(final JoliResult result) {
      JoliCallback callback = this.loginStepCallback.logoutCallback.callback;
      if (callback != null) {
         callback.onResult(this.loginStepCallback.logoutResult);
      }
   }
}
