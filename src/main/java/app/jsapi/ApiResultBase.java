/*
 * Builds the response envelope that bridge handlers share: errNo, errMsg and, when given, data. An
 * errNo of 0 with an empty errMsg marks success. The JSONException from put is swallowed, so every
 * builder returns an object.
 */
package app.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiResultBase {

    protected final int defaultErrNo = 0;
    protected final String paramsIllegalMsg = "params illegal";
    protected final String paramsEmptyMsg = "params empty";

    public JSONObject buildError(final int errno, final String errMsg) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("errNo", errno);
            ret.put("errMsg", errMsg);
        } catch (JSONException ignore) {
        }
        return ret;
    }

    public JSONObject buildErrorWithData(int errNo, String errMsg, JSONObject data){
        final JSONObject ret = new JSONObject();
        try {
            ret.put("errNo", errNo);
            ret.put("errMsg", errMsg);
            ret.put("data", data);
        } catch (JSONException ignore) {
        }
        return ret;
    }

    /**
     * Under org.json rules a null value removes the key, so buildSuccess(null) yields {errNo: 0,
     * errMsg: ""} with no data field.
     */
    public JSONObject buildSuccess(final Object data) {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("errNo", 0);
            ret.put("errMsg", "");
            ret.put("data", data);
        } catch (JSONException ignore) {
        }
        return ret;
    }
}
