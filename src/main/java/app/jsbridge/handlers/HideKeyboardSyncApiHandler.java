/*
 * Hides the soft keyboard for the host's current activity; params is not read.
 */
package app.jsbridge.handlers;

import android.app.Activity;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import app.archive.ViewUtils;

public class HideKeyboardSyncApiHandler extends BaseSyncApiHandler {

    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {

        // Get current activity and hide keyboard
        final Activity activity = handler.getHost().getCurrentActivity();
        // Without a current activity nothing is hidden and KEYBOARD_ACTIVITY_NOT_FOUND is
        // returned; otherwise success carries an empty object after hideKeyboard has been called.
        if (activity != null) {
            ViewUtils.hideKeyboard(activity);
        } else {
            // Return error if no active activity is found
            APIError error = APIError.KEYBOARD_ACTIVITY_NOT_FOUND;
            return error(error.getCode(), error.getMessage());
        }

        return success(new JSONObject());

    }
}
