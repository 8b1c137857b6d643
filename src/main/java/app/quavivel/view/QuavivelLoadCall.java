package app.quavivel.view;

import androidx.annotation.NonNull;

import com.quavivel.android.sdk.platform.api.IQuavivelViewLoadCall;

/**
 * What QuavivelViewImpl.load hands back: the client session id of the launch it started, or ""
 * when the config check refused the load.
 */
class QuavivelLoadCall implements IQuavivelViewLoadCall {
    String clientSessionId = "";

    @NonNull
    @Override
    public String getClientSessionId() {
        return clientSessionId;
    }
}
