/*
 * Wraps another QuavivelStatusListener: every status change is logged under the given tag, then
 * forwarded unchanged to the delegate; with a null delegate the change is only logged.
 */
package app.progress;

import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.Status;

public class LoggingStatusListener implements QuavivelStatusListener {
    private final String tag;
    private final QuavivelStatusListener delegate;

    public LoggingStatusListener(String tag, QuavivelStatusListener delegate) {
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public void onStatusChanged(Status status, String msg) {
        AppLogger.info(tag, "onStatusChanged: status:" + status + ",msg:" + msg);
        if (delegate != null) {
            delegate.onStatusChanged(status, msg);
        }
    }
}
