package boost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.flutter.bridge.ResultListener;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The native events sent to one engine's Dart side ("boost_event" channel, method "onEvent" with the event's name and
 * arguments). Results posted to it run on the bound screen's UI thread (the main thread when none is bound).
 */
public class BoostEventSource implements ResultListener {
    private final MethodChannel channel;
    private WeakReference<Activity> bound;

    public BoostEventSource(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "boost_event");
    }

    public void bind(Activity activity) {
        bound = new WeakReference<>(activity);
    }

    public void sendEvent(String name, Map<String, Object> arguments) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("arguments", arguments);
        channel.invokeMethod("onEvent", event);
    }

    @Override
    public void post(Runnable task) {
        Activity activity = bound == null ? null : bound.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
