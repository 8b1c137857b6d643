package app.jsbridge.handlers;

import android.app.Activity;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

import app.archive.ViewUtils;

/**
 * showKeyboardSync: shows the soft keyboard for the focused view of the container's activity
 * (the counterpart of hideKeyboardSync).
 */
public class ShowKeyboardSyncApiHandler extends BaseSyncApiHandler {
    @Override
    public JSONObject handle(IBridgeModule.BridgeHandler handler, String params) {
        Activity activity = handler.getHost().getCurrentActivity();
        if (activity == null) {
            APIError error = APIError.KEYBOARD_ACTIVITY_NOT_FOUND;
            return error(error.getCode(), error.getMessage());
        }
        ViewUtils.showKeyboard(activity);
        return success(new JSONObject());
    }
}
