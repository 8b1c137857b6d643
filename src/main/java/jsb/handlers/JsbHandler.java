/*
 * Base type for the bridge handlers: handle receives the raw JSON param and answers through the
 * callback, using builders inherited from ApiResultBase.
 */
package jsb.handlers;

import app.jsapi.ApiResultBase;
import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import org.json.JSONException;

public abstract class JsbHandler extends ApiResultBase {

    public abstract void handle(IBridgeModule.BridgeHandler bridgeHandler, String param, IBridgeModule.JsonCallback callback) throws JSONException;

}
