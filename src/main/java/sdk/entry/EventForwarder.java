/*
 * Turns each event the SDK reports through HostApi into a JoliEvent and hands it to the host's
 * event service, which it gets through the bridge; events are dropped while that service is null.
 */
package sdk.entry;

import com.quavivel.android.sdk.platform.api.EventService;
import com.quavivel.android.sdk.platform.api.JoliEvent;

import java.util.Map;

import app.hostapi.HostApi;

/** @hide */
final class EventForwarder implements HostApi.EventSink {

    final SdkProviderBridge bridge;

    EventForwarder(SdkProviderBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onEvent(String eventName, Map params) {
        EventService es = SdkProviderBridge.getEventService(bridge);
        if (es != null) {
            es.onEvent(new JoliEvent(eventName, params));
        }
    }
}
