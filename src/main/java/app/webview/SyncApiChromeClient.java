/*
 * Sets up BridgeChromeClient for synchronous JS-to-native calls. A page calls prompt with the
 * message "invoke" and a JSON request as the default value. The prompt handler runs that request
 * through JsonRequestHandler and confirms the prompt with the JSON result. Console messages at
 * ERROR and WARNING are logged at matching levels, and the rest are dropped. The custom view
 * listener does nothing, though the base class still attaches fullscreen views to the container.
 */
package app.webview;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics2.EventReporter2;
import app.logging.AppLogger;
import launch.LaunchContext;
import handler.JsonRequestHandler;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;
import console.ConsoleMessages;

public class SyncApiChromeClient extends BridgeChromeClient {
    public SyncApiChromeClient(LaunchContext launchContext,
                               ViewGroup container,
                               JsonRequestHandler jsonRequestHandler,
                               IWebContainerModule.WebContainerHost host) {
        super(new CustomViewListener() {
                  @Override
                  public void show() {
                  }

                  @Override
                  public void hide() {
                  }
              }// Listener为空


                , container, new EventSink() {
                    @Override
                    public boolean handle(ConsoleMessages eventMessage) {

                        // Progress and title events also reach this sink and are ignored, since
                        // only ConsoleMessage2 is inspected; every event returns true.
                        if (eventMessage instanceof ConsoleMessages.ConsoleMessage2) {
                            ConsoleMessages.ConsoleMessage2 message = (ConsoleMessages.ConsoleMessage2) eventMessage;


                            switch (message.getLevel()) {
                                case ERROR:
                                    AppLogger.error("SyncApiProcessAbleChrom", "WebViewConsole: " + eventMessage);
                                    break;
                                case WARNING:
                                    AppLogger.warn("SyncApiProcessAbleChrom", "WebViewConsole: " + eventMessage.toString());
                                    break;
                                default:
                                    break;
                            }

                        }
                        return true;
                    }
                }

                , new PromptHandler() {
                    @Override
                    public boolean handlePrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                        // Any other prompt message returns false, so the base class falls back to
                        // WebChromeClient's own prompt handling.
                        if ("invoke".equals(message)) {
                            try {
                                // Example: defaultValue {"event":"ping","paramsString":"{}"} calls
                                // the handler with ping and {} and confirms with the result's JSON
                                // text; a missing paramsString passes an empty string.
                                JSONObject json = new JSONObject(defaultValue);
                                String event = json.getString("event");
                                String paramsString = json.optString("paramsString", "");

                                JSONObject result = jsonRequestHandler.handle(event, paramsString, host);
                                // confirm completes the prompt, so the page's prompt call returns
                                // this string synchronously; returning true stops the base
                                // fallback.
                                jsPromptResult.confirm(result.toString());
                                return true;
                            } catch (Exception ex) {
                                AppLogger.error("SyncApiProcessAbleChrom", "execute sync invoke exception: " + ex + "," + defaultValue);
                                Map<String, Object> extra = new HashMap<>();
                                extra.put("source", "js_on_prompt");
                                extra.put("data", message);
                                extra.put("err_msg", ex.toString());
                                extra.put("stack", Log.getStackTraceString(ex));
                                // Here data is the prompt message, always "invoke", while the JSON
                                // payload appears only in the log line above.
                                EventReporter2.reportWithSource(launchContext.event, "sync_invoke_exception", extra);
                                // After a failure the prompt is not confirmed here, and the base
                                // class falls back to default prompt handling.
                                return false;
                            }
                        }
                        return false;
                    }
                }
        );
    }
}
