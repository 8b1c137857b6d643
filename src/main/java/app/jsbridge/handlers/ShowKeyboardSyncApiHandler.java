package app.jsbridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavivel.android.sdk.platform.biz.cpapi.APIError;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONObject;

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
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
        return success(new JSONObject());
    }
}
