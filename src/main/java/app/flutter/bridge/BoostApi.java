package app.flutter.bridge;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page API offered to Dart, in the Pigeons' form: "dev.flutter.pigeon.BoostApi.{handleBoost,launchBoost,finishBoost}",
 * arguments as a list, the answer wrapped under "result" (or "error").
 */
public abstract class BoostApi {
    private static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }

    /** A page Dart asks to open: its url, parameters, whether it replaces the current page and whether that page closes. */
    public static final class BoostRequestParams {
        private final Map<String, Object> map;

        @SuppressWarnings("unchecked")
        BoostRequestParams(Map<String, Object> map) {
            this.map = map;
        }

        public String getUrl() {
            return (String) map.get("url");
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> getParams() {
            return (Map<String, Object>) map.get("params");
        }

        public boolean isReplace() {
            return Boolean.TRUE.equals(map.get("replace"));
        }

        public boolean shouldFinish() {
            return Boolean.TRUE.equals(map.get("finish"));
        }
    }

    /** The result a closing page hands back: its key and value. */
    public static final class BoostResult {
        private final Map<String, Object> map;

        BoostResult(Map<String, Object> map) {
            this.map = map;
        }

        public String getResultKey() {
            return (String) map.get("resultKey");
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> getResultValue() {
            return (Map<String, Object>) map.get("resultValue");
        }
    }

    public interface BoostApiListener {
        void handleBoost(@NonNull Map<String, Object> params);

        void launchBoost(@NonNull BoostRequestParams params);

        void finishBoost(@NonNull BoostResult result);

        static MessageCodec<Object> getCodec() {
            return new StandardMessageCodec();
        }

        /** Sets up [api] to handle the three calls through the messenger; null removes the handlers. */
        @SuppressWarnings("unchecked")
        static void setUp(BinaryMessenger binaryMessenger, BoostApiListener api) {
            String[] names = {"handleBoost", "launchBoost", "finishBoost"};
            for (String name : names) {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.BoostApi." + name, getCodec());
                if (api == null) {
                    channel.setMessageHandler(null);
                    continue;
                }
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        Map<String, Object> arg = (Map<String, Object>) ((List<Object>) message).get(0);
                        if (name.equals("handleBoost")) {
                            api.handleBoost(arg);
                        } else if (name.equals("launchBoost")) {
                            api.launchBoost(new BoostRequestParams(arg));
                        } else {
                            api.finishBoost(arg == null ? null : new BoostResult(arg));
                        }
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        wrapped.put("error", wrapError(exception));
                    }
                    reply.reply(wrapped);
                });
            }
        }
    }
}
