package boost;

import java.util.Collections;

import io.flutter.plugin.common.BinaryMessenger;

/** Tells one engine's Dart side that its screen was paused or resumed, as "lifecycle" events of its event source. */
public class LifecycleChannel {
    private BoostEventSource events;

    public LifecycleChannel(BinaryMessenger messenger, BoostEventSource events) {
        this.events = events;
    }

    public void pause() {
        send("paused");
    }

    public void resume() {
        send("resumed");
    }

    private void send(String state) {
        if (events != null) events.sendEvent("lifecycle", Collections.singletonMap("state", state));
    }

    public void dispose() {
        events = null;
    }
}
