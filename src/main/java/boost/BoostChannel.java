package boost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The page channel with one engine's Dart side ("boost_channel"): pages pushed and results sent to Dart, and the
 * events Dart sends ("sendEvent" with a key and a map) handed to the listeners of that key.
 */
public class BoostChannel {
    public interface EventListener {
        void onEvent(Map<Object, Object> map);
    }

    private final MethodChannel channel;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    @SuppressWarnings("unchecked")
    public BoostChannel(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "boost_channel");
        channel.setMethodCallHandler((call, result) -> {
            if (!"sendEvent".equals(call.method)) {
                result.notImplemented();
                return;
            }
            String key = call.argument("key");
            Map<Object, Object> map = call.argument("map");
            List<EventListener> list;
            synchronized (listeners) {
                list = new ArrayList<>(listeners.getOrDefault(key, new ArrayList<>()));
            }
            for (EventListener l : list) l.onEvent(map);
            result.success(null);
        });
    }

    public void addEventListener(String key, EventListener listener) {
        synchronized (listeners) {
            listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
        }
    }

    /** Opens a Flutter page on the Dart side. */
    public void pushRoute(String pageName, Map<String, Object> arguments) {
        Map<String, Object> route = new HashMap<>();
        route.put("pageName", pageName);
        route.put("arguments", arguments);
        channel.invokeMethod("pushRoute", route);
    }

    /** The result of a page Dart opened, under the key Dart waits on. */
    public void sendResult(String key, Map<String, Object> result) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("key", key);
        arguments.put("result", result);
        channel.invokeMethod("sendResult", arguments);
    }

    public void dispose() {
        channel.setMethodCallHandler(null);
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
