/*
 * Receives calls from page JavaScript, each carrying a JSON string. Back-press, exit and
 * document-ready payloads go to their single handlers. Invoke requests with a callbackId go to the
 * InvokeHandler. Publish events fan out to every registered PublishHandler on the background
 * executor. Instance handlers come from setJsHandlers and setReporter, while publish handlers live
 * in a static set shared by all bridges. Each entry point catches its own exceptions, logs them
 * and reports the argument, message and stack through EventReporter2 with the current reporter. A
 * JSON or handler exception therefore does not propagate back into the page.
 */
package app.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AnalyticsEvent;
import analytics2.EventReporter2;
import app.logging.AppLogger;
import executor.BackgroundExecutor;

// ========================= JS 与 Java 通信桥接类 JsBridge（供 WebView 注入） =========================
public class JsBridge {

    /**
     * Static, so handlers registered through any bridge receive publishes from every bridge; the
     * copy-on-write set tolerates registration during iteration and keeps one entry per equal
     * handler.
     */
    private static CopyOnWriteArraySet<PublishHandler> publishHandlers = new CopyOnWriteArraySet<>();

    /**
     * Besides the instance handlers and reporter, this empties the static publish set, removing
     * handlers registered for every bridge. Later exceptions call EventReporter2 with a null
     * reporter.
     */
    public void clear() {
        invokeHandler = null;
        docReadyHandler = null;
        exitHandler = null;
        backPressHandler = null;
        AppLogger.info("JavaScriptInterfaceTAG", "clear");
        publishHandlers.clear();
        reporter = null;
    }

    /**
     * Written by setJsHandlers and clear, and read when JavaScript calls arrive; each field may be
     * null, and each entry point checks before dispatching.
     */
    private InvokeHandler invokeHandler;
    private DocumentReadyHandler docReadyHandler;
    private ExitHandler exitHandler;
    private BackPressHandler backPressHandler;
    private AnalyticsEvent reporter;

    /**
     * 回调接口：收到事件事件调用
     */
    public interface InvokeHandler {
        /**
         * Receives the event name, the raw params string and the id the page uses to match the
         * asynchronous reply.
         */
        boolean onInvoke(String event, String params, long callbackId);
    }

    public interface DocumentReadyHandler {
        void onDocumentReady(JSONObject data);
    }

    public interface ExitHandler {
        void onExit(JSONObject jsonObject);
    }

    public interface BackPressHandler {
        void onBackPress(JSONObject jsonObject);
    }

    // 事件分发接口
    public interface PublishHandler {
        /**
         * webViewIds holds the target ids named by the page, or is empty when the payload names
         * none.
         */
        boolean onPublish(String event, String paramString, List<Integer> webViewIds);
    }

    /**
     * Registering the same handler twice leaves one entry, since the set compares by equals.
     */
    public static void registerPublishHandler(PublishHandler handler) {
        AppLogger.info("JavaScriptInterfaceTAG", "registerPublishEventHandler" + handler);
        publishHandlers.add(handler);
    }

    /**
     * 注销事件
     */
    public static void unregisterPublishHandler(PublishHandler handler) {
        AppLogger.info("JavaScriptInterfaceTAG", "unRegisterPublishEventHandler" + handler);
        publishHandlers.remove(handler);
    }

    /**
     * 设置 JS 回调处理器
     */
    public void setJsHandlers(InvokeHandler invokeHandler, DocumentReadyHandler docReadyHandler, ExitHandler exitHandler, BackPressHandler backPressHandler) {
        // All four handlers are replaced together; a null one makes its call type parse and drop
        // the payload, except invoke, which logs an error.
        this.invokeHandler = invokeHandler;
        this.docReadyHandler = docReadyHandler;
        this.exitHandler = exitHandler;
        this.backPressHandler = backPressHandler;
        AppLogger.info("JavaScriptInterfaceTAG", "setJSHandler");
    }

    public void setReporter(AnalyticsEvent reporter) {
        this.reporter = reporter;
    }

    @JavascriptInterface
    public void doBackPress(@NonNull String argument) {
        try {
            AppLogger.info("JavaScriptInterface", "js doBackPress invoke: " + argument);
            // A parse failure, including a non-object argument, skips the handler and ends in the
            // report below.
            JSONObject jsonObject = new JSONObject(argument);

            // With no handler set, the payload is parsed and then dropped.
            if (backPressHandler != null) {
                backPressHandler.onBackPress(jsonObject);
            }
        } catch (Exception ex) {
            AppLogger.error("JavaScriptInterface", "doBackPress execute fail: " + ex);
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "js_do_back_press");
            extra.put("data", argument);
            extra.put("err_msg", ex.toString());
            extra.put("stack", Log.getStackTraceString(ex));
            // The raw argument is included so the failing payload can be inspected.
            EventReporter2.reportWithSource(this.reporter, "doBackPress_execute_exception", extra);
        }
    }

    @JavascriptInterface
    public void doExit(@NonNull String argument) {
        try {
            AppLogger.info("JavaScriptInterface", "js doExit invoke: " + argument);
            JSONObject jsonObject = new JSONObject(argument);

            // Same parse, dispatch and report steps as doBackPress, under exit-specific tags.
            if (exitHandler != null) {
                exitHandler.onExit(jsonObject);
            }
        } catch (Exception ex) {
            AppLogger.error("JavaScriptInterface", "doExit execute fail: " + ex);
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "js_do_exit");
            extra.put("data", argument);
            extra.put("err_msg", ex.toString());
            extra.put("stack", Log.getStackTraceString(ex));
            EventReporter2.reportWithSource(this.reporter, "doExit_execute_exception", extra);
        }
    }

    /**
     * JS 异步调用（通过 callbackId 异步回调）
     */
    @JavascriptInterface
    public void invoke(@NonNull String argument) {
        try {
            AppLogger.info("JavaScriptInterface", "js async invoke: " + argument);
            JSONObject jsonObject = new JSONObject(argument);

            // callbackId and event are required and throw JSONException when missing, ending in
            // the report below; a missing paramsString becomes an empty string.
            long callbackId = jsonObject.getLong("callbackId");
            String method = jsonObject.getString("event");
            String params = jsonObject.optString("paramsString");

            AppLogger.info("JavaScriptInterface", "js invoke method: " + method + ", params: " + params + ", callbackId: " + callbackId);

            // Without a handler the request is logged and dropped, so nothing here answers the
            // page's callback for this id.
            if (invokeHandler == null) {
                AppLogger.error("JavaScriptInterface", "invokeHandler is null");
                return;
            }

            // The handler's boolean result is ignored.
            invokeHandler.onInvoke(method, params, callbackId);
        } catch (Exception ex) {
            AppLogger.error("JavaScriptInterface", "invokeHandler execute fail: " + ex);
            Map<String, Object> extra = new HashMap<>();
            // The same source and event names are used by SyncApiChromeClient's prompt path, so
            // failures from both invoke routes share one report key.
            extra.put("source", "js_on_prompt");
            extra.put("data", argument);
            extra.put("err_msg", ex.toString());
            extra.put("stack", Log.getStackTraceString(ex));
            EventReporter2.reportWithSource(this.reporter, "sync_invoke_exception", extra);
        }
    }

    @JavascriptInterface
    public void onDocumentReady(@NonNull String argument) {
        try {
            AppLogger.info("JavaScriptInterface", "js async documentReady invoke: " + argument);
            JSONObject jsonObject = new JSONObject(argument);

            if (docReadyHandler != null) {
                docReadyHandler.onDocumentReady(jsonObject);
            }
        } catch (Exception ex) {
            AppLogger.error("JavaScriptInterface", "onDocumentReady execute fail: " + ex);
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "js_on_document_ready");
            extra.put("data", argument);
            extra.put("err_msg", ex.toString());
            extra.put("stack", Log.getStackTraceString(ex));
            EventReporter2.reportWithSource(this.reporter, "document_ready_execute_exception", extra);
        }
    }

    @JavascriptInterface
    public void publish(@NonNull String argument) {
        try {
            AppLogger.info("JavaScriptInterface", "js publish: " + argument + ",size =>" + publishHandlers.size());
            // Example: {"event":"tap","webviewIds":[2,5],"paramsString":"{}"} yields eventName
            // tap, list [2, 5] and paramString {}; without webviewIds the list stays empty.
            JSONObject event = new JSONObject(argument);
            String eventName = event.getString("event");
            final JSONArray webViewIds = event.optJSONArray("webviewIds");
            event.getString("event");
            final String paramString = event.optString("paramsString");
            final List<Integer> list = new ArrayList<>();
            if (webViewIds != null) {
                for (int i = 0; i < webViewIds.length(); i++) {
                    // getInt throws on a non-numeric entry, which aborts the publish before any
                    // handler is scheduled.
                    list.add(webViewIds.getInt(i));
                }
            }

            // Each handler gets its own task, so publish returns before any handler runs, and all
            // tasks share the same list instance.
            for (PublishHandler handler : publishHandlers) {
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown here occurs on the executor, outside the try block,
                        // so the catch below does not report it.
                        handler.onPublish(eventName, paramString, list);
                    }
                });
            }
        } catch (Exception ex) {
            // Publish failures are logged and reported under the same tags as invoke failures.
            AppLogger.error("JavaScriptInterface", "invokeHandler execute fail: " + ex);
            Map<String, Object> extra = new HashMap<>();
            extra.put("source", "js_on_prompt");
            extra.put("data", argument);
            extra.put("err_msg", ex.toString());
            extra.put("stack", Log.getStackTraceString(ex));
            EventReporter2.reportWithSource(this.reporter, "sync_invoke_exception", extra);
        }
    }
}
