/*
 * Adapts WebView chrome callbacks to three injected collaborators. Console output, progress and
 * titles are wrapped as ConsoleMessages and pushed to the EventSink, and JS prompts go to the
 * PromptHandler first. Fullscreen custom views are attached to the container while the
 * CustomViewListener is told to show or hide. The customView and customViewCallback fields hold
 * the one custom view shown at a time: onShowCustomView fills them and onHideCustomView clears
 * them. Permission requests from the page are granted for exactly the resources they name.
 */
package app.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quavivel.android.sdk.platform.biz.container.webview.models.ConsoleLevel;

import console.ConsoleMessages;

/**
 * Declares no abstract methods of its own; subclasses such as SyncApiChromeClient supply the
 * collaborators through the constructor.
 */
public abstract class BridgeChromeClient extends WebChromeClient {
    private final CustomViewListener customViewListener;
    private final PromptHandler promptHandler;
    private final EventSink eventSink;
    /**
     * Non-null only while a custom view is attached; it guards against a second show and tells
     * hide whether there is work to do.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    private final ViewGroup container;

    public interface CustomViewListener {
        void show();

        void hide();
    }

    public interface PromptHandler {
        boolean handlePrompt(String url, String message, String defaultValue, JsPromptResult jsPromptResult);
    }

    public interface EventSink {
        boolean handle(ConsoleMessages eventMessage);
    }

    public BridgeChromeClient(
            CustomViewListener customViewListener,
            ViewGroup container,
            EventSink eventSink,
            PromptHandler promptHandler) {
        this.customViewListener = customViewListener;
        this.container = container;
        this.eventSink = eventSink;
        this.promptHandler = promptHandler;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            ConsoleLevel level;
            // TIP becomes INFO and any unlisted level falls back to LOG, so level is always
            // assigned before use.
            switch (consoleMessage.messageLevel()) {
                case LOG:
                    level = ConsoleLevel.LOG;
                    break;
                case WARNING:
                    level = ConsoleLevel.WARNING;
                    break;
                case ERROR:
                    level = ConsoleLevel.ERROR;
                    break;
                case DEBUG:
                    level = ConsoleLevel.DEBUG;
                    break;
                case TIP:
                    level = ConsoleLevel.INFO;
                    break;
                default:
                    level = ConsoleLevel.LOG;
                    break;
            }
            // The sink's boolean result is ignored; the message carries text, level, source line
            // and source id.
            eventSink.handle(new ConsoleMessages.ConsoleMessage2(consoleMessage.message(), level, consoleMessage.lineNumber(), consoleMessage.sourceId()));
        }
        // Returns true even for a null message, telling WebView the message was consumed.
        return true;
    }

    @Override
    public void onHideCustomView() {
        // Hide without a prior show is a no-op, which also makes a repeated hide harmless.
        if (customView == null) {
            return;
        }
        // Detaches the view and notifies the listener before the callback fires, then clears both
        // fields so a later onShowCustomView is accepted.
        container.removeView(customView);
        customViewListener.hide();
        customView = null;
        if (this.customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public boolean onJsPrompt(
            WebView webview,
            String url,
            String message,
            String defaultValue,
            JsPromptResult jsPromptResult) {
        // A true result means the handler has already completed jsPromptResult; otherwise the base
        // implementation decides.
        if (promptHandler.handlePrompt(url, message, defaultValue, jsPromptResult)) {
            return true;
        } else {
            return super.onJsPrompt(webview, url, message, defaultValue, jsPromptResult);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (permissionRequest != null) {
            // A null request is ignored.
            permissionRequest.grant(permissionRequest.getResources());
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress, reported by WebView from 0 to 100, is forwarded as a Code message.
        eventSink.handle(new ConsoleMessages.Code(newProgress));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null) {
            // Only non-null titles reach the sink, as Tag messages.
            eventSink.handle(new ConsoleMessages.Tag(title));
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // While a view is already shown, the new request is refused by telling its callback the
        // view is hidden; the current view stays in place.
        if (customView != null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        customView = view;
        customViewCallback = callback;
        // A null view is still recorded with its callback and the listener still told to show, but
        // nothing is added. Because customView stays null, a later hide will not fire that
        // callback.
        if (customView != null) {
            // Match-parent on both axes so the fullscreen content covers the whole container.
            container.addView(customView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        customViewListener.show();
    }
}
