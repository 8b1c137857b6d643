package app.http;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.logging.AppLogger;
import app.network.NetworkResponse;
import executor.BackgroundExecutor;

/**
 * Runs a platform API call off the main thread and reads its envelope
 * {"code","message","data"}: code SUCCESS gives the parser's result, any other code (or HTTP
 * failure, or an exception) a failed result with that code and message. The callback runs on the
 * worker thread.
 */
public abstract class RequestExecutor {

    /** Calls handed to enqueue run one after another, in order. */
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();

    public static <T> void execute(RequestFactory factory, ResponseParser<T> parser, JoliCallback callback) {
        BackgroundExecutor.execute(task(factory, parser, callback));
    }

    public static <T> void enqueue(RequestFactory factory, ResponseParser<T> parser, JoliCallback callback) {
        serial.execute(task(factory, parser, callback));
    }

    private static <T> Runnable task(final RequestFactory factory, final ResponseParser<T> parser, final JoliCallback callback) {
        return new Runnable() {
            @Override
            public void run() {
                JoliResult result = call(factory, parser);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
    }

    static <T> JoliResult call(RequestFactory factory, ResponseParser<T> parser) {
        try {
            NetworkResponse response = factory.request();
            if (!response.isSuccess()) {
                return JoliResult.fail(String.valueOf(response.getStatusCode()), response.getBodyString(), null);
            }
            JSONObject root = response.toJson();
            String code = root.optString("code");
            if (!"SUCCESS".equalsIgnoreCase(code)) {
                return JoliResult.fail(code, root.optString("message"), null);
            }
            return JoliResult.success(parser.parse(root.optJSONObject("data"), root));
        } catch (Exception e) {
            AppLogger.error("RequestExecutor", "request failed: " + e, e);
            return JoliResult.fail("-1", e.toString(), null);
        }
    }
}
