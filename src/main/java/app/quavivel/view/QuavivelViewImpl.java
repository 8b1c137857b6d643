/*
 * Hosts a web-based mini game or mini app in a FrameLayout, with a JoliWebView in a back layer and
 * the capsule button, loading screens, a bottom mask and a floating layer stacked above it. load()
 * validates the config through the ConfigChecker, wires the JS bridge and progress helpers to the
 * LaunchContext, and calls startLoad(), which hands a LoadStateListener to the launch factory.
 * That listener's callbacks, posted through BackgroundExecutor, update the loading view, open the
 * page in the right orientation and call loadWebUrl(). JavaScript answers through JsBridge
 * handlers for document ready, exit and back-press replies and async API calls, with exit replies
 * matched to waiting callbacks by uuid keys in two concurrent maps. The volatile flags destroyed
 * and interceptRequest let the launch result and launch cost be reported once per attempt, and
 * reloadWebView() clears them before rebuilding the WebView and starting over.
 */
package app.quavivel.view;

import launch.LaunchContext;

import executor.BackgroundExecutor;

import handler.JsonRequestHandler;

import capsule.CapsuleButton;

import source.JoliSourceUtil;

import analytics.MiniAppStats;

import app.archive.DensityUtils;
import app.archive.IdUtil;
import app.archive.StringUtil;
import app.archive.ViewUtils;

import app.config.AnalyticsEvent;
import app.config.SdkInfo;

import app.jsbridge.CpLoadProgressHelper;
import app.jsbridge.CpUpdateScoreHelper;
import app.jsbridge.GameResourceInterceptor;
import app.jsbridge.JsBridgeHelper;

import app.language.LanguageListener;
import app.language.LanguageManager;

import app.logging.AppLogger;

import app.progress.ProgressCoordinator;

import app.sdk.bridge.LeaderboardManager;

import app.webview.BridgeWebViewClient;
import app.webview.JoliWebView;
import app.webview.JsBridge;
import app.webview.SyncApiChromeClient;
import app.webview.WebViewFactory;

import core.SdkContext;

import config.AccountManager;
import config.UserInfo2;

import console.ConsoleMessages;

import debug.DebugMeta;

import schema.JoliSchema;

import timing.Clock;

import ui.toast.ToastUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.webkit.WebViewCompat;

import com.quavivel.android.sdk.platform.api.HostUIService;
import com.quavivel.android.sdk.platform.api.IJoliLoadingView;
import com.quavivel.android.sdk.platform.api.IJoliLoadingViewController;
import com.quavivel.android.sdk.platform.api.IQuavivelView;
import com.quavivel.android.sdk.platform.api.IQuavivelViewLoadCall;
import com.quavivel.android.sdk.platform.api.QuavivelConfig;
import com.quavivel.android.sdk.platform.api.QuavivelStatusListener;
import com.quavivel.android.sdk.platform.api.QuavivelView;
import com.quavivel.android.sdk.platform.api.Status;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.container.loading.BottomMaskView;
import com.quavivel.android.sdk.platform.biz.container.loading.GameLoadingView;
import com.quavivel.android.sdk.platform.biz.container.loading.MiniAppLoadingView;
import com.quavivel.android.sdk.platform.biz.container.thirdpartyweb.WebContainerActivity;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;
import com.quavivel.android.sdk.platform.impl.R;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuavivelViewImpl extends QuavivelView implements LanguageListener {
    // Core components
    private JoliWebView webView;
    /**
     * Back layer that holds the WebView. load() inserts it at child index 0 so every overlay draws
     * above it. For an auto-launched game it stays INVISIBLE until hideLoadingViews().
     */
    private final FrameLayout webLayer;
    private final GameLoadingView gameLoadingView;
    private final MiniAppLoadingView miniAppLoadingView;
    /**
     * startLoad() sets this to false and loadWebUrl() sets it to true. A WebView error event
     * triggers an automatic reload only after loading of the page URL has begun.
     */
    private boolean loadStarted = false;
    private CapsuleButton capsuleButton;
    private final BottomMaskView bottomMaskView;
    /**
     * Overlay that also shows the host exit-recommend dialog. dispatchTouchEvent() raises it
     * whenever it has children.
     */
    private ApiEndpoints floatingLayer;
    private TextView debugLabel;

    /**
     * Launch parameters accepted by checkConfig(). This stays null until load() succeeds. While it
     * is null, the async API, sync API, exit-recommend and reload paths bail out or return
     * defaults.
     */
    private IWebContainerModule.QuavivelLaunchParams loadConfig;
    private LaunchContext launchContext;
    /**
     * Meta info delivered by onMetaLoaded(). Once set, it is preferred over preload lookups for
     * the game name and icon, and the debug label uses it for the version.
     */
    private IMetaModule.MetaInfo gameMeta = null;

    // Helper classes
    private JsBridge jsBridge;
    private CpLoadProgressHelper cpLoadProgressHelper;
    private CpUpdateScoreHelper cpUpdateScoreHelper;
    private final BridgeWebViewClient webViewClient = new BridgeWebViewClient();
    /**
     * Taken from the successful launch data before the page loads. It is passed with launchContext
     * to configLoader on every intercepted request.
     */
    private IPackageModule.PackageSource packageSource;
    /**
     * A new interceptor is created in each loadWebUrl() call. The field is null until the first
     * such call.
     */
    private GameResourceInterceptor configLoader;
    /**
     * Counts reloads of this view. Each reloadWebView() increments it before writing it into the
     * launch event as retry_times, so the first retry reports 1.
     */
    private int reloadCount = 0;

    // State management
    private volatile boolean destroyed = false;
    /**
     * Once true, reportLaunchCost() reports nothing. destroyed, declared above, plays the same
     * report-once role for the launch result. reloadWebView() clears both flags.
     */
    private volatile boolean interceptRequest = false;
    /**
     * Tracks the latest onResume/onPause. onDocumentReady uses it to replay the enter-foreground
     * event when the resume came before the DOM was ready.
     */
    private volatile boolean foreground = false;
    /**
     * Set when JS signals document ready. Until then, lifecycle events are not sent to JS and exit
     * checks answer at once without asking JS.
     */
    private boolean documentReady;

    // Time management
    private Clock clock = Clock.get();

    // Callbacks and pending operations
    private final IWebContainerModule.WebContainerHost containerCallback;
    /**
     * Validates a QuavivelConfig and turns it into QuavivelLaunchParams in load().
     */
    private final IWebContainerModule.ConfigChecker containerLoader;
    /**
     * May be null. Every use is null-checked: capsule exits then report failure, and finish
     * requests do nothing.
     */
    private final IWebContainerModule.WindowController windowController;

    /**
     * Keyed by the uuid sent with onBeforeExit. The exit handler in setupJSInterface looks up the
     * callback, runs it and removes it. An entry whose reply never arrives stays in the map.
     */
    private final ConcurrentHashMap pendingExitCallbacks;
    /**
     * Same scheme as the exit map, keyed by the separate uuid sent with onBeforeBackPress.
     */
    private final ConcurrentHashMap pendingBackPressCallbacks;

    /**
     * Handle returned by the launch factory in startLoad(). destroy() uses it to cancel a load
     * still in progress.
     */
    private JoliCancelAble loadCancelable;
    /**
     * Delivered by LoadStateListener.onSuccess(). onDocumentReady submits the DOM-ready stage to
     * it and passes it to the CP load-progress helper.
     */
    private ProgressCoordinator progressCoordinator;
    private QuavivelConfig quavivelConfig;

    /**
     * Constructor for QuavivelViewImpl.
     *
     * @param context Context.
     * @param loader Configuration checker.
     * @param controller Window controller.
     */
    public QuavivelViewImpl(Context context, IWebContainerModule.ConfigChecker loader,
                           IWebContainerModule.WindowController controller) {
        super(context);
        this.containerLoader = loader;
        this.windowController = controller;
        // Host adapter that the sync-API chrome client and async API handlers receive. It exposes
        // capsule exit, capsule visibility, event sending, the activity, orientation and the
        // WebView id.
        this.containerCallback = new IWebContainerModule.WebContainerHost() {
            @Override
            public void registerCallback(JoliCallback joliCallback) {
                // Runs the same exit check as the back key, but with a capsule trigger, so no
                // onBeforeBackPress round trip follows.
                checkCanExitWithReason(new IQuavivelView.CheckInterruptCallback() {
                    @Override
                    public void onResult(boolean shouldInterrupt) {
                        // Without a window controller the view cannot finish itself, so the result
                        // is a failure whatever the check returned.
                        if (windowController == null) {
                            joliCallback.onResult(JoliResult.fail("-1", "Not quavivelContainerActivity mode", false));
                        } else {
                            // A true answer reports success and finishes the window. True also
                            // comes back immediately when the DOM is not ready. False comes from
                            // JS or from the host-recommend path and leaves the window open.
                            if (shouldInterrupt) {
                                joliCallback.onResult(JoliResult.success(true));
                                windowController.finish();
                            } else {
                                joliCallback.onResult(JoliResult.fail("-1", "exit quavivel app interrupt by jssdk", false));
                            }
                        }
                    }
                }, "exit_trigger_from_capsule_back_btn");
            }

            @Override
            public JoliResult invokeHost(JSONObject data) {
                AppLogger.info(TAG, "updateContainerConfig: " + data);
                // The capsule defaults to visible when the key is absent. Hiding uses INVISIBLE,
                // so the capsule keeps its layout space.
                boolean displayCapsuleButton = data.optBoolean("displayCapsuleButton", true);
                capsuleButton.setVisibility(displayCapsuleButton ? View.VISIBLE : View.INVISIBLE);
                return JoliResult.success(true);
            }

            @Override
            public void sendEvent(String eventName, JSONObject data) {
                // Sent immediately, without batching, to the current WebView's id.
                QuavivelViewImpl.this.sendEvent(eventName, data, false, webView.getWebViewId());
            }

            @Override
            public Activity getCurrentActivity() {
                return QuavivelViewImpl.this.getActivity();
            }

            @Override
            public String getCurrentOrientation() {
                if (windowController != null) {
                    return windowController.getCurrentOrientation();
                } else {
                    // Fallback orientation when there is no window controller.
                    return "vertical";
                }
            }

            @Override
            public int getWebViewId() {
                return webView.getWebViewId();
            }

        };

        // Both maps are filled and drained from different threads, so they are concurrent maps.
        pendingExitCallbacks = new ConcurrentHashMap<String, IQuavivelView.CheckInterruptCallback>();
        pendingBackPressCallbacks = new ConcurrentHashMap<String, IQuavivelView.CheckInterruptCallback>();
        // All child views exist before initialize() runs, because createWebView() adds the WebView
        // to webLayer, and setupOverlays() configures gameLoadingView and adds floatingLayer.
        gameLoadingView = new GameLoadingView(context);
        webLayer = new FrameLayout(context);
        miniAppLoadingView = new MiniAppLoadingView(context);
        bottomMaskView = new BottomMaskView(context);
        floatingLayer = new ApiEndpoints(context);
        initialize();
    }

    /**
     * Initialize the web container view.
     * Sets up event listeners, initializes components, and configures the WebView.
     */
    private void initialize() {
        // Registers for language changes. destroy() removes the listener again.
        LanguageManager.addListener(this);
        setBackgroundResource(R.drawable.jolisdk_default_bg);
        // The WebView is built here, before any launch context exists, so setUpWebView() skips the
        // JS handlers and load() wires them later.
        createWebView();
        setupOverlays();
    }

    /**
     * Destroy and clean up WebView resources.
     *
     * @param reason 销毁原因（用于日志记录）
     */
    private void destroyWebView(String reason) {
        // The WebView is detached from its parent before being destroyed, then its bridge
        // interface is removed and loading stops. jsBridge.clear() runs last, and only when a
        // WebView existed.
        AppLogger.info(TAG, "destroyWebview:" + reason);
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeJavascriptInterface("JoliAndroidSDKBridge");
            webView.clearHistory();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            jsBridge.clear();
        }
    }

    /**
     * Create and initialize the WebView.
     * Handles WebView creation, configuration, and setup of JavaScript interface.
     */
    private void createWebView() {
        if (webView != null) {
            // A rebuild fully destroys the old WebView before a fresh one is obtained.
            destroyWebView("rebuildWebview");
        }

        // Obtained with the application context rather than this view's context.
        webView = WebViewFactory.obtain(this.getContext().getApplicationContext());
        setUpWebView(webView);
        JsBridgeHelper.addListener(webView);
        // The new WebView is added to webLayer, which load() has placed beneath all overlays.
        webLayer.addView(webView);
    }

    /**
     * Reload the WebView with the current configuration
     * @param reason 重试原因
     */
    private void reloadWebView(String reason) {
        // A reload needs the context and params from an earlier successful load(); otherwise it
        // does nothing.
        if (this.launchContext != null && this.loadConfig != null) {
            this.createWebView();
            // Clearing both flags lets this new attempt report its own launch cost and launch
            // result.
            this.interceptRequest = false;
            this.destroyed = false;
            // The loading view is hidden, then shown again 50 ms later on the executor.
            this.gameLoadingView.setVisibility(View.INVISIBLE);
            BackgroundExecutor.postDelayed((long)50, new Runnable() {
                @Override
                public void run() {
                    gameLoadingView.setVisibility(View.VISIBLE);
                }
            });
            ++this.reloadCount;
            // reset() prepares the context for a new attempt. retry_times and reload_reason record
            // the retry number and the reason, either a button click or a WebView error.
            launchContext.reset();
            launchContext.event.putExtra("retry_times", this.reloadCount);
            launchContext.event.putExtra("reload_reason", reason);
            // Helpers bound to the previous attempt are released and rebuilt for the same context.
            // Each one is recreated only if it existed before.
            if (this.cpLoadProgressHelper != null) {
                this.cpLoadProgressHelper.release();
                this.cpLoadProgressHelper = new CpLoadProgressHelper(this.launchContext);
            }

            if (this.cpUpdateScoreHelper != null) {
                this.cpUpdateScoreHelper.release();
                this.cpUpdateScoreHelper = new CpUpdateScoreHelper(this.launchContext);
            }
            // Restarts with the stored params and config, which creates a new load handle and a
            // new listener.
            this.startLoad(this.loadConfig, this.quavivelConfig);
        }
    }

    /**
     * Send an event to the JavaScript side through the bridge.
     *
     * @param eventName Name of the event.
     * @param data Event data.
     * @param batch If true, dispatch the event after a short delay.
     * @param webViewId Target WebView id.
     */
    private void sendEvent(final String eventName, final JSONObject data, final boolean batch, final int webViewId) {
        // Batched events run 100 ms later and read the webView field at that moment. After a
        // rebuild they therefore go to the new WebView, but still carry the webViewId captured at
        // call time.
        if (batch) {
            BackgroundExecutor.postDelayed(100L, new Runnable() {
                @Override
                public void run() {
                    JsBridgeHelper.subscribeEvent(webView, eventName, data, webViewId);
                }
            });
        } else {
           JsBridgeHelper.subscribeEvent(this.webView, eventName, data, webViewId);
        }
    }

    /**
     * Report the launch cost once.
     *
     * @param reason Reason for reporting.
     */
    private void reportLaunchCost(String reason, boolean reloaded) {
        // Reports only if nothing has been reported since the last load. The flag is set
        // afterwards even when launchContext is null, which blocks later reports too.
        if (!interceptRequest && launchContext != null) {
            long startTime = launchContext.elapsed();
            AppLogger.info(TAG, "launchCost:" + startTime);
            // A positive start mark gives cost = clock.elapsedMillis() - mark; for example, 5000 -
            // 1200 = 3800 ms. Otherwise the cost is reported as 0.
            if (startTime > 0) {
                startTime = (clock.elapsedMillis() - startTime);
            } else {
                startTime = 0;
            }
            MiniAppStats.reportGameFinish(launchContext.event, reason, clock.elapsedMillis(), startTime);
        }
        interceptRequest = true;
    }

    /**
     * Hide all loading views and show the web content.
     */
    private void hideLoadingViews() {
        // onQuavivelHideLoading goes to JS only once the document is ready. Its duration is the
        // current wall-clock time minus JoliSchema.sequence.
        if (this.documentReady) {
            JSONObject ext = new JSONObject();
            long current = System.currentTimeMillis();
            try {
                ext.put("duration", current - JoliSchema.sequence.longValue());
                sendEvent("onQuavivelHideLoading", ext, false, webView.getWebViewId());
                AppLogger.info(TAG, "onQuavivelHideLoading " + ext.toString());
            } catch (JSONException e) {
                AppLogger.error(TAG, "onQuavivelHideLoading error: " + e.getMessage());
            }
        } else {
            AppLogger.warn(TAG, "onResume but not trigger onQuavivelHideLoading because mQuavivelDocumentReady is false");
        }

        // Shows the web layer, which auto-launched games keep hidden. Each overlay is removed only
        // while it is a direct child, because mini apps never add the game views and games never
        // add the mini-app view.
        webLayer.setVisibility(View.VISIBLE);
        if (gameLoadingView.getParent() == this) {
            removeView(gameLoadingView);
        }

        if (miniAppLoadingView.getParent() == this) {
            removeView(miniAppLoadingView);
        }

        boolean hasParent = bottomMaskView.getParent() == this;
        AppLogger.info(TAG, "" + bottomMaskView.getParent() + "," + hasParent);
        if (bottomMaskView.getParent() == this) {
            removeView(bottomMaskView);
        }
    }

    /**
     * Show debug label with game information.
     */
    private void showDebugLabel() {
        // Any earlier label is removed first, so repeated calls leave one label. Without debug
        // mode nothing is created.
        if (DebugMeta.isDebugEnabled() && debugLabel != null && debugLabel.getParent() == this) {
            removeView(debugLabel);
        }
        if (!DebugMeta.isDebugEnabled()) {
            return;
        }
        debugLabel = new TextView(getContext());
        // A new TextView is created even when meta or context is missing, but it is added only
        // when both exist.
        if (gameMeta != null && launchContext != null) {
            // The prefix follows the schema type, and the version comes from the loaded meta.
            if (launchContext.schemaInfo.getType().equals("miniApp")) {
                debugLabel.setText("MiniApp:" + gameMeta.getVersion());
            } else {
                debugLabel.setText("MiniGame:" + gameMeta.getVersion());
            }
            debugLabel.setBackgroundColor(0x55FF0000);
            debugLabel.setTextColor(Color.WHITE);
            debugLabel.setTextSize(12);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dpToPx(20)
            );
            // Placed bottom-right, 20dp tall, with a 10dp margin on every side.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            int margin = DensityUtils.dpToPx(10); // Use 10dp for margin
            layoutParams.setMargins(margin, margin, margin, margin);
            this.addView(debugLabel, layoutParams);
        }
    }

    /**
     * Setup UI overlays like capsule button and loading view.
     */
    private void setupOverlays() {
        // Setup capsule button
        CapsuleButton.Config capsuleConfig = new CapsuleButton.Config(
                DensityUtils.dpToPx(80),
                new CapsuleButton.ClickListener() {
                    @Override
                    public void onClick() {
                        // Starts the capsule exit flow. The result is only logged here, because
                        // any finish happens inside registerCallback.
                        containerCallback.registerCallback(new JoliCallback() {
                            @Override
                            public void onResult(JoliResult result) {
                                AppLogger.info(TAG, result.getMessage() + "," + result.isSuccess());
                            }
                        });
                    }
                },
                new CapsuleButton.ContactListener() {
                    @Override
                    public void onContact() {
                        if (!documentReady) {
                            ToastUtil.show("For any questions, please contact support@company.example");
                        } else {
                            ToastUtil.show("For any questions, please contact support@company.example");
                        }

                    }
                });
        capsuleButton = new CapsuleButton(getContext(), capsuleConfig);
        addView(capsuleButton);

        // Setup loading view
        gameLoadingView.setLoadingViewController(
                new IJoliLoadingViewController() {
                    @Override
                    public void exist() {
                        // The loading view's exit action finishes the window only when a window
                        // controller exists.
                        if (windowController != null) {
                            windowController.finish();
                        }
                    }


                    @Override
                    public void onRetry() {
                        // Retry reports the click with source loading, then rebuilds the WebView
                        // and restarts the whole load.
                        if (launchContext != null && loadConfig != null) {
                            MiniAppStats.reportGameOpenRetryClick(launchContext.event, "loading");
                            reloadWebView("reload_btn_click");
                        }
                    }


                });
        // Added last, above the capsule. load() raises it again after the loading views are added.
        addView(floatingLayer);
    }

    /**
     * Get the Activity from the view's context.
     *
     * @return Activity instance or null.
     */
    private Activity getActivity() {
        return ViewUtils.findActivity(this);
    }

    /**
     * Get current game icon URL
     * Priority: quavivelConfig > metaInfo > schemaInfo mpId
     */
    private String getCurrentGameIcon() {
        // Priority is a non-empty config icon, then the loaded meta's icon, then a preload lookup
        // by mpId, else an empty string. The meta icon is returned even if it is empty.
        if (quavivelConfig != null && !TextUtils.isEmpty(quavivelConfig.getIcon())) {
            return quavivelConfig.getIcon();
        } else if (gameMeta != null) {
            return gameMeta.getIcon();
        } else if (loadConfig != null) {
            IMetaModule.MetaInfo metaInfo = IPreloadModule.get().findMetaByName(loadConfig.getSchemaInfo().getMpId());
            if (metaInfo != null) {
                return metaInfo.getIcon();
            }
        }
        return "";
    }

    /**
     * Get current game name
     * Priority: quavivelConfig > metaInfo > analytics event > schemaInfo mpId
     */
    private String getCurrentGameName() {
        // Same priority as the icon, except that before meta arrives a non-empty analytics module
        // name from the launch event is used ahead of the preload lookup.
        if (quavivelConfig != null && !TextUtils.isEmpty(quavivelConfig.getName())) {
            return quavivelConfig.getName();
        } else if (gameMeta != null) {
            return gameMeta.getName();
        } else {
            if (launchContext != null && launchContext.event != null
                    && !TextUtils.isEmpty(launchContext.event.getModule())) {
                return launchContext.event.getModule();
            } else if (loadConfig != null) {
                IMetaModule.MetaInfo metaInfo = IPreloadModule.get().findMetaByName(loadConfig.getSchemaInfo().getMpId());
                if (metaInfo != null) {
                    return metaInfo.getName();
                }
            }
        }
        return "";
    }

    /**
     * Get configured Chrome client for handling WebView events.
     * Includes the sync API handler.
     *
     * @return Configured SyncApiChromeClient instance.
     */
    @NonNull
    private SyncApiChromeClient getSyncApiProcessAbleChromeClient() {
        JsonRequestHandler m = new JsonRequestHandler() {
            @Override
            public JSONObject handle(String api, String paramsStr, IWebContainerModule.WebContainerHost callback) {
                // Sync calls from JS are forwarded to the launch params listener. Before load()
                // succeeds, an empty JSON object is returned.
                if (loadConfig != null) {
                    return loadConfig.getListener().handle(api, paramsStr, callback);
                } else {
                    AppLogger.error(TAG, "handle syncApiHandler error,mCurrentLoadConfig is null");
                    return new JSONObject();
                }
            }
        };
        // launchContext is read at construction time, so the WebView built in the constructor gets
        // a null context here.
        return new SyncApiChromeClient(launchContext, this, m, containerCallback);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView(@NonNull final JoliWebView webView) {
        // Remote debugging is turned on for every WebView in the process, and only in local test
        // builds.
        if (SdkInfo.isLocalTest()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Create the Chrome client with the sync API handler.
        SyncApiChromeClient chromeClient = this.getSyncApiProcessAbleChromeClient();

        // Set up client handlers
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setBackgroundColor(Color.TRANSPARENT);

        jsBridge = new JsBridge();
        // Add JavaScript interface
        webView.addJavascriptInterface(jsBridge, "JoliAndroidSDKBridge");
        // On a rebuild after load(), the handlers are rewired to the new bridge. On the first
        // build this is skipped, and load() calls setupJSInterface itself.
        if (launchContext != null) {
            setupJSInterface(launchContext);
        }

        // Configure WebView settings
        webView.getSettings().setUseWideViewPort(true);
        // Wide viewport with overview mode fits the page to the view width, and zoom controls are
        // disabled.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        // A Url event applies the vConsole debug setting. A Toggle event marks the WebView
        // unusable and may schedule a reload. A SourceLocation event is only logged.
        webViewClient.setListeners(new BridgeWebViewClient.EventListener() {

            @Override
            public void onEvent(ConsoleMessages message) {
                AppLogger.info(TAG, "WebViewEvent: " + message);
                if (message instanceof ConsoleMessages.Url) {
                    QuavivelViewImpl.this.webView.enableVConsole(DebugMeta.isVConsoleEnabled());
                } else if (message instanceof ConsoleMessages.Toggle) {
                    // Marking the WebView unavailable makes the next loadWebUrl() create a fresh
                    // one. The reload runs 500 ms later, and only if the page load had already
                    // begun.
                    QuavivelViewImpl.this.webView.setAvailable(false);
                    if (loadStarted) {
                        BackgroundExecutor.postDelayed(500L, new Runnable() {
                            @Override
                            public void run() {
                               reloadWebView("webviewError");
                            }
                        });
                    }
                } else if (message instanceof ConsoleMessages.SourceLocation) {
                    ConsoleMessages.SourceLocation e2 = (ConsoleMessages.SourceLocation)message;
                    AppLogger.error(TAG, "webview error:" + e2.getLineNumber() + ","+StringUtil.toSafeString(e2.getSourceId())
                            + ",url:"+  StringUtil.toSafeString(e2.getFunctionName()));
                }
            }

        }, new BridgeWebViewClient.RequestInterceptor() {

            @Override
            public WebResourceResponse intercept(WebResourceRequest webResourceRequest) {
                return shouldInterceptRequest(webResourceRequest);
            }
        }, new BridgeWebViewClient.UrlOverrideHandler() {
            @Override
            public boolean shouldOverride(String url) {
                // Http(s) URLs whose host ends with one of the three platform suffixes load inside
                // this WebView. Any other http(s) host opens in WebContainerActivity and is
                // blocked here. Non-http URLs and unparsable ones return false and load normally.
                boolean openInWebContainerActivity = false;
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    try {
                        URL parsedUrl = new URL(url);
                        // Lowercasing with Locale.ROOT makes the suffix check case-insensitive and
                        // independent of the device locale.
                        String host = parsedUrl.getHost().toLowerCase(Locale.ROOT);
                        if (host.endsWith(".platform-main.example") ||
                                host.endsWith(".platform-cdn.example") ||
                                host.endsWith(".platform-net.example")) {
                            openInWebContainerActivity = false;
                        } else {
                            openInWebContainerActivity = true;
                        }
                    } catch (Exception e) {
                        AppLogger.error(TAG, "URL parse error: " + e.getMessage());
                    }
                }
                if (openInWebContainerActivity) {
                    WebContainerActivity.launch(getContext(), url);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Pre-intercept and process resource requests in the WebView.
     *
     * @param request WebResourceRequest object.
     * @return Custom WebResourceResponse or null to use default request handling.
     */
    private WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // Passes the current launch context and package source along with each request to the
        // per-load interceptor.
        return this.configLoader.intercept(launchContext, packageSource, request);
    }

    /**
     * Set up the JavaScript interface for the WebView.
     * Includes handlers for reporting events, checking exit, and managing lifecycle.
     *
     * @param context LaunchContext containing config and context information.
     */
    private void setupJSInterface(LaunchContext context) {
        // The score helper is rebuilt only if one already exists, as on a rebuild after load(). On
        // the first load it is still null and load() creates it afterwards.
        if (this.cpUpdateScoreHelper != null) {
            this.cpUpdateScoreHelper.release();
            this.cpUpdateScoreHelper = new CpUpdateScoreHelper(context);
        }
        AppLogger.info(TAG, "setupJSInterface...");
        jsBridge.setReporter(context.event);
        // Async API calls go through a weakly held dispatcher, so the bridge does not keep this
        // view reachable.
        final WeakCallbackBridge asyncApiDispatcherCallback = new WeakCallbackBridge(this);

        JsBridge.DocumentReadyHandler readyHandler = new JsBridge.DocumentReadyHandler() {
            @Override
            public void onDocumentReady(JSONObject jsonObject) {
                // runtimeInfo carries the local user id (empty when there is no user) and the
                // login state. loadDuration is the current time minus the launch event's creation
                // time.
                try {
                    AppLogger.info(TAG, "onDocumentReady..." + foreground);
                    JSONObject runtimeInfoJson = new JSONObject();

                    UserInfo2 userInfo = AccountManager.getLocalUserInfo();
                    runtimeInfoJson.put("uid", userInfo != null ? userInfo.getUserId() : "");
                    runtimeInfoJson.put("isLogin", AccountManager.isLoggedIn());

                    JSONObject props = new JSONObject();
                    props.put("runtimeInfo", runtimeInfoJson);
                    props.put("loadDuration", System.currentTimeMillis() - context.event.getCreatedAt());
                    sendEvent("onQuavivelServiceReady", props, false, webView.getWebViewId());
                    // Marked ready right after onQuavivelServiceReady is sent, so lifecycle and
                    // exit events reach JS from here on.
                    documentReady = true;

                    // These steps use progressCoordinator and both helpers. If any of them is
                    // still null, the exception is caught below and the remaining steps are
                    // skipped, including the foreground replay.
                    progressCoordinator.submitBaseProgress(LaunchProgress.CONTAINER_DOM_READY);
                    cpLoadProgressHelper.startLoading(progressCoordinator, webView.getWebViewId());
                    cpUpdateScoreHelper.setSceneId(webView.getWebViewId());

                    if (launchContext != null) {
                        MiniAppStats.reportDomReady(launchContext);
                    }
                    // onResume skips onQuavivelEnterForeground until the DOM is ready, so a resume
                    // that happened earlier is replayed here.
                    if (foreground) {
                        AppLogger.info(TAG, "trigger onQuavivelEnterForeground from onDocumentReady");
                        sendEvent("onQuavivelEnterForeground",  new JSONObject(), true, webView.getWebViewId());
                    }
                    // The debug label is posted to the executor instead of being added inline.
                    BackgroundExecutor.postDelayed(1, new Runnable() {
                        public void run() {
                            showDebugLabel();
                        }
                    });
                } catch (Exception e) {
                    AppLogger.error(TAG, "onDocumentReady error: " + e.getMessage());
                }
            }
        };

        JsBridge.ExitHandler exitHandler = new JsBridge.ExitHandler() {
            @Override
            public void onExit(JSONObject exitData) {
                try {
                    // The reply carries the uuid from onBeforeExit, and the callback receives the
                    // negation of shouldInterrupt. A JS false therefore becomes true, which lets
                    // the capsule flow finish the window. A missing key throws and is logged
                    // below.
                    final String uuid = exitData.getString("uuid");
                    final boolean shouldInterrupt = !exitData.getBoolean("shouldInterrupt");

                    final IQuavivelView.CheckInterruptCallback callback =
                            ((IQuavivelView.CheckInterruptCallback)pendingExitCallbacks.get(uuid));

                    // Unknown or already answered uuids are ignored. The callback runs on the
                    // executor and its entry is removed, so a second reply has no effect.
                    if (callback != null) {
                        BackgroundExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(shouldInterrupt);
                            }
                        });
                        pendingExitCallbacks.remove(uuid);
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "onCheckExitResult error: " + e.getMessage());
                }
            }
        };

        JsBridge.BackPressHandler backPressHandler = new JsBridge.BackPressHandler() {
            @Override
            public void onBackPress(JSONObject resultData) {
                try {
                    final String uuid = resultData.getString("uuid");
                    // Same matching and negation as the exit reply, but against the back-press map
                    // and the uuid sent with onBeforeBackPress.
                    final boolean shouldInterrupt = !resultData.getBoolean("shouldInterrupt");

                    final IQuavivelView.CheckInterruptCallback callback =
                            (IQuavivelView.CheckInterruptCallback)pendingBackPressCallbacks.get(uuid);

                    if (callback != null) {
                        BackgroundExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(shouldInterrupt);
                            }
                        });
                        pendingBackPressCallbacks.remove(uuid);
                    }
                } catch (Exception e) {
                    AppLogger.error(TAG, "onCheckExitResult error: " + e.getMessage());
                }
            }
        };

        // All four handlers are installed together on the current bridge.
        jsBridge.setJsHandlers(asyncApiDispatcherCallback, readyHandler, exitHandler, backPressHandler);
    }

    @Override
    public void onLanguageChanged(LanguageManager.Language2 language) {
        JSONObject quavivel = new JSONObject();
        try {
            // A JSONException is rethrown unchecked; otherwise the new language code is sent to JS
            // immediately.
            quavivel.put("language", language.getCode());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendEvent("onI18nChanged", quavivel, false, webView.getWebViewId());
    }

    /**
     * Handle exit or navigation actions with interruption check.
     * Coordinates with JavaScript to check if exit should be interrupted.
     *
     * @param callback Callback to handle the interruption result.
     * @param trigger String indicating what triggered the exit.
     */
    public void checkCanExitWithReason(final IQuavivelView.CheckInterruptCallback callback, String trigger) {
        // There are three outcomes: the host recommend dialog, an immediate allow before the DOM
        // is ready, or a JS round trip matched by this uuid.
        String uuid = IdUtil.uuid();
        // With host recommendation the callback gets false at once, so the capsule flow does not
        // finish and no JS event is sent. The dialog's runnable finishes the window instead. This
        // branch also returns before any back-press event.
        if (shouldUseHostExitRecommend()) {
            callback.onResult(false);
            if (this.loadConfig != null) {
                // 显示推荐弹窗
                floatingLayer.showExitRecommend(
                        getActivity(),
                        loadConfig.getSchemaInfo().getMpId(),
                        getCurrentGameName(),
                        getCurrentGameIcon(),
                        new Runnable() {
                            @Override
                            public void run() {
                                //内置弹窗由 Host 执行 finish()
                                if (windowController != null) {
                                    windowController.finish();
                                }
                            }
                        }
                );
            }
            return;
        } else if (!documentReady) {
            // Before the DOM is ready JS cannot answer, so exit is allowed straight away and no
            // back-press event is sent.
            callback.onResult(true);
            return;
        } else {
            try {
                // The callback is stored only after the event is sent. If building or sending
                // fails, exit is allowed.
                JSONObject jsCallback = new JSONObject();
                jsCallback.put("uuid", uuid);
                jsCallback.put("disableExitRecommendDialog", shouldUseHostExitRecommend());
                sendEvent("onBeforeExit", jsCallback, false, webView.getWebViewId());
                pendingExitCallbacks.put(uuid, callback);
            } catch (Exception e) {
                AppLogger.error(TAG, "checkCanExit error: " + e.getMessage());
                callback.onResult(true);
            }
        }

        // Only back-key exits add a second round trip: onBeforeBackPress with its own id, which
        // stores the same callback in the back-press map. Both replies can then invoke it.
        if (trigger.equals("exit_trigger_from_back_press")) {
            String callbackId = IdUtil.uuid();
            try {
                JSONObject jsCallback = new JSONObject();
                jsCallback.put("uuid", callbackId);
                jsCallback.put("disableExitRecommendDialog", shouldUseHostExitRecommend());
                sendEvent("onBeforeBackPress", jsCallback, false, webView.getWebViewId());
                pendingBackPressCallbacks.put(callbackId, callback);
            } catch (Exception e) {
                AppLogger.error(TAG, "onBeforeBackPress error: " + e.getMessage());
                callback.onResult(true);
            }
        }
    }

    /**
     * True only for games, not mini apps, after a successful load, when the host UI service exists
     * and opts into its own exit recommendation.
     */
    private boolean shouldUseHostExitRecommend() {
        HostUIService hostUIService =
                SdkContext.getInstance().getHostUIService();
        return loadConfig != null
                && hostUIService != null
                && hostUIService.useHostExitGameRecommend()
                && !loadConfig.getSchemaInfo().isMiniApp();
    }

    @Override
    public void checkCanExit(IQuavivelView.CheckInterruptCallback callback) {
        // Host back-key path. This trigger adds the onBeforeBackPress round trip.
        checkCanExitWithReason(callback, "exit_trigger_from_back_press");
    }

    @Override
    public void destroy() {
        // The activity is looked up before any views are removed.
        Activity activity = getActivity();

        // If the result was already reported, or no launch took place, only the cost is reported.
        // Otherwise the unfinished launch is reported as failed: FAIL_JUMP_OUT in full-screen
        // windows, OTHER elsewhere.
        if (launchContext == null || destroyed) {
            reportLaunchCost("destroy", true);
        } else {
            destroyed = true; // Mark as reported so the load result callback does not report launchResult again
            if (windowController != null && windowController.isFullScreen()) {
                MiniAppStats.reportLaunchResult(launchContext, -1, "FAIL_JUMP_OUT");
            } else {
                MiniAppStats.reportLaunchResult(launchContext, -1, "OTHER");
            }
            reportLaunchCost("destroy", false);
        }

        // Hides the soft keyboard using the decor view's window token.
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // Cancels a launch that is still in progress.
        if (loadCancelable != null) {
            loadCancelable.cancel();
        }

        LanguageManager.removeListener(this);
        SdkContext.getInstance().unregisterWebByHostView(webView);
        if (this.cpLoadProgressHelper != null) {
            this.cpLoadProgressHelper.release();
        }
        if (this.cpUpdateScoreHelper != null) {
            this.cpUpdateScoreHelper.release();
        }
        if (this.progressCoordinator != null) {
            this.progressCoordinator.release();
        }
       // Leaderboard processing for this game stops before the context is released. Without a
       // context, the container destroy is reported against the current analytics event.
       if (this.launchContext != null) {
            LeaderboardManager.get().stopProcessLeaderboardDataByGameId(launchContext.getMpId());
            launchContext.release();
            MiniAppStats.reportContainerDestroy(launchContext.event, "");
        } else {
            MiniAppStats.reportContainerDestroy(AnalyticsEvent.current(), "");
        }
        // Bridge listener removal and WebView teardown come after all reporting. removeAllViews
        // then drops every overlay, and the log is flushed.
        JsBridgeHelper.removeListener(webView);
        this.destroyWebView("destroy");
        removeAllViews();
        AppLogger.flush();
        AppLogger.info(TAG, "destroy end");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the capsule (if visible) and a non-empty floating layer are raised,
        // so they sit above later-added loading views and get the touch first.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (capsuleButton.getVisibility() == View.VISIBLE) {
                capsuleButton.bringToFront();
            }
            if (floatingLayer.getChildCount() > 0) {
                floatingLayer.bringToFront();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public IQuavivelViewLoadCall load(QuavivelConfig config, QuavivelStatusListener listener) {
        AppLogger.info(TAG, "quavivel view start load: " + config.getQuavivelURL());
        // The checker returns either launch params as data or an error message.
        JoliResult check = this.containerLoader.checkConfig(config);
        QuavivelLoadCall  quavivelLoadCall = new QuavivelLoadCall();
        if (check.isSuccess()) {
            IWebContainerModule.QuavivelLaunchParams launchParams = (IWebContainerModule.QuavivelLaunchParams)check.getData();
            addView(this.webLayer, 0);
            if (!launchParams.getSchemaInfo().isMiniApp()) {
                // Only games register the WebView with the SDK context, but destroy() unregisters
                // it in every case.
                SdkContext.getInstance().registerWebByHostView(webView, this.webViewClient);
            }
            this.loadConfig = launchParams;
            quavivelConfig = config;
            AppLogger.info(TAG, "show capsule button: " + launchParams.getSchemaInfo().getDisplayCapsuleButton());
            // The capsule shows only when the schema's display-capsule-button flag is true.
            capsuleButton.setVisibility(launchParams.getSchemaInfo().getDisplayCapsuleButton() ? View.VISIBLE : View.INVISIBLE);
            capsuleButton.setMpMode(launchParams.getSchemaInfo().getType().equals("miniApp"));
            launchContext = launchParams.getContext();
            // The returned call gets a session id only on success.
            quavivelLoadCall.clientSessionId = launchContext.event.getValue();

            // Handlers are wired to the existing bridge first. The score helper is still null at
            // this point, so setupJSInterface leaves it alone, and it is created just below.
            setupJSInterface(launchContext);
            cpLoadProgressHelper = new CpLoadProgressHelper(launchContext);
            cpUpdateScoreHelper = new CpUpdateScoreHelper(launchContext);
            gameLoadingView.initMpId(launchContext.event.getKey());
            // Mini apps get their own loading view. Auto-launched games get the bottom mask and
            // the game loading view, with the capsule raised above them and the web layer hidden
            // until loading ends.
            if (launchParams.getSchemaInfo().isMiniApp()) {
                this.addView(this.miniAppLoadingView);
            } else {
                if (launchParams.getAutoLaunch()) {
                    this.addView(bottomMaskView);
                    this.addView(gameLoadingView);
                    capsuleButton.bringToFront();
                }
                floatingLayer.bringToFront();
                if (loadConfig.getAutoLaunch()) {
                    webLayer.setVisibility(INVISIBLE);
                }
            }
            this.startLoad(launchParams, config);
        } else {
            // On a rejected config the listener gets ERROR with the message, then FINISHED, and
            // nothing is loaded.
            listener.onStatusChanged(Status.ERROR, check.getMessage());
            listener.onStatusChanged(Status.FINISHED);
        }
        return quavivelLoadCall;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Switches to the landscape background when the orientation turns horizontal, and back to
        // the default otherwise.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setBackgroundResource(R.drawable.jolisdk_default_bg_hor);
        } else {
            setBackgroundResource(R.drawable.jolisdk_default_bg);
        }
    }

    @Override
    public void onPause(String reason) {
        AppLogger.info(TAG, "onPause " + reason + " schema is " + (loadConfig != null ? loadConfig.getSchemaInfo() : null) + "," +
                "clientSessionId: " + (launchContext != null ? launchContext.event.getValue(): null) + ",webviewId is " + webView.getWebViewId());
        // Pausing stops the view's clock and the launch progress tracker.
        // onQuavivelEnterBackground is sent, unbatched, only once the document is ready.
        foreground = false;
        webView.onPause();
        this.clock.stop();
        if (documentReady) {
            sendEvent("onQuavivelEnterBackground", new JSONObject(), false, webView.getWebViewId());
        }

        if (launchContext != null) {
            launchContext.progressTracker.stop();
        }
        try {
            // Any Throwable from muting is logged, so the pause still completes.
            WebViewCompat.setAudioMuted(webView, true);
        } catch (Throwable e) {
            AppLogger.error(TAG, "WebViewCompat.setAudioMuted:" + e.getMessage());
        }
    }

    @Override
    public void onResume(String reason) {
        AppLogger.info(TAG, "onResume " + reason + " schema is " + (loadConfig != null ? loadConfig.getSchemaInfo() : null) + "," +
                "clientSessionId: " + (launchContext != null ? launchContext.event.getValue(): null) + ",webviewId is " + webView.getWebViewId());
        webView.onResume();
        // foreground is set even before the DOM is ready, so onDocumentReady can replay this event
        // later.
        this.foreground = true;
        this.clock.start();
        if (documentReady) {
            // The enter-foreground event is batched with a 100 ms delay, unlike the background
            // event.
            sendEvent("onQuavivelEnterForeground", new JSONObject(), true, webView.getWebViewId());
            AppLogger.info(TAG, "onQuavivelEnterForeground");
        } else {
            AppLogger.warn(TAG, "onResume but not trigger onQuavivelEnterForeground because mQuavivelDocumentReady is false");
        }
        try {
            WebViewCompat.setAudioMuted(webView, false);
        } catch (Throwable e) {
            AppLogger.error(TAG, "WebViewCompat.setAudioMuted:" + e.getMessage());
        }
    }

    private void startLoad(IWebContainerModule.QuavivelLaunchParams loadParams, QuavivelConfig config) {
        // Resets loadStarted and restarts the clock from zero for this attempt. The factory then
        // starts the launch and reports to a new LoadStateListener.
        this.loadStarted = false;
        this.clock.reset();
        this.clock.start();
        this.loadCancelable = loadParams.getFactory().create(new LoadStateListener(this, config, loadParams));
    }

    @Override
    public Bitmap prepareSnapshot() {
        return null;
    }

    private void loadWebUrl(IMetaModule.MetaInfo metaInfo, IPackageModule.PackageSource pkgInfo, QuavivelConfig config) {
        try {
            // A WebView marked unavailable by an error event is rebuilt before loading.
            if (!webView.isAvailable()) {
                createWebView();
            }
            this.loadStarted = true;
            configLoader = new GameResourceInterceptor();
            URL url = new URL(config.getQuavivelURL());
            // The schema is parsed from the same URL to get its joli source.
            JoliResult schemaResult = ISchemaModule.get().parseSchema(config.getQuavivelURL());
            ISchemaModule.SchemaInfo schemaInfo = (ISchemaModule.SchemaInfo) schemaResult.getData();
            String joliSourceJson = schemaInfo.getJoliSource();
            // If the parsed source contains _realChannelJoliSource, that value becomes the base
            // and the key is dropped from the overrides. Otherwise the raw source string is the
            // base. The merged result goes into the page URL.
            JSONObject newSource = JoliSourceUtil.parse(joliSourceJson);
            String realSource = newSource.optString("_realChannelJoliSource", joliSourceJson);
            newSource.remove("_realChannelJoliSource");
            String mergedSource = JoliSourceUtil.merge(realSource, newSource);
            String pageUrl = JsBridgeHelper.buildPageUrl(metaInfo.getId(), url.getPath(), url.getQuery(), mergedSource);
            // The meta icon is appended as a logoUrl parameter after the built URL.
            webView.loadUrl(pageUrl + "&logoUrl=" + metaInfo.getIcon());
        } catch (Exception e) {
            // Any failure, including a malformed URL, is only logged, and the page is not loaded.
            AppLogger.error(TAG, "URL parse error: " + e.getMessage());
        }
    }

    /**
     * Receives the launch callbacks for one startLoad() call and applies them to the view on the
     * executor. It keeps that attempt's config and params.
     */
    class LoadStateListener implements IWebContainerModule.LaunchListener {
        final QuavivelViewImpl view;
        final QuavivelConfig config;
        final IWebContainerModule.QuavivelLaunchParams launchParams;
        /**
         * Last reported progress, reused as the bar value when the request fails.
         */
        private int loadProgress;

        LoadStateListener(QuavivelViewImpl view, QuavivelConfig config, IWebContainerModule.QuavivelLaunchParams launchParams) {
            this.view = view;
            this.config = config;
            this.launchParams = launchParams;
            this.loadProgress = 0;
        }

        @Override
        public void onProgress(final int subStage, final int progress) {
            updateLoadingProgress(progress);
            this.loadProgress = progress;
        }


        @Override
        public void onLaunchFailed(final JoliResult result) {
            AppLogger.info(TAG, "onLoadResult: " + result);
            // Only a successful result carrying launch data acts here: the package source is
            // stored and the page is shown. Other results are ignored.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccess()) {
                        IWebContainerModule.LaunchContext data = (IWebContainerModule.LaunchContext)result.getData();
                        if (data != null) {
                            view.packageSource = data.getPackageSource();
                            view.showWebContentWithPackage(data.getMetaInfo(), view.packageSource, config);
                        }
                    }
                }
            });
        }

        @Override
        public void onSuccess(ProgressCoordinator coordinator) {
            view.progressCoordinator = coordinator;
        }

        @Override
        public void onRequestFailed(final JoliResult result) {
            // Final outcome. Success shows 100% and hides the loading views, either now or once
            // the loading view says it may be dismissed. Failure shows the fail state at the last
            // progress.
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    String mpId = launchParams.getSchemaInfo().getMpId();
                    if (result.isSuccess()) {
                        view.gameLoadingView.updateState(mpId, view.getCurrentGameName(), IJoliLoadingView.LOAD_STATE_SUCCESS, 100, result.getCode(), result.getMessage());
                        boolean intercept;
                        try {
                            // AbstractMethodError arises when the loading view implementation
                            // lacks these methods. In that case the view is treated as ready to
                            // dismiss.
                            intercept = view.gameLoadingView.canDismiss();
                        } catch (AbstractMethodError e) {
                            AppLogger.error(TAG, "canDismiss AbstractMethodError: " + e.getMessage());
                            intercept = true;
                        }
                        if (intercept) {
                            view.hideLoadingViews();
                        } else {
                            try {
                                view.gameLoadingView.setOnReadyToDismissListener(new Runnable() {
                                    public void run() {
                                        view.hideLoadingViews();
                                    }
                                });
                            } catch (AbstractMethodError e) {
                                AppLogger.error(TAG, "setOnReadyToDismissListener AbstractMethodError: " + e.getMessage());
                                view.hideLoadingViews();
                            }
                        }
                        // Leaderboard processing starts only on success.
                        LeaderboardManager.get().startProcessLeaderboardDataByGameId(mpId);
                    } else {
                        view.gameLoadingView.updateState(mpId, view.getCurrentGameName(), IJoliLoadingView.LOAD_STATE_FAIL, loadProgress, result.getCode(), result.getMessage());
                    }
                    // Reports the launch result once, 1 for success and 0 for failure. destroy()
                    // checks the same flag.
                    if (view.launchContext != null && !view.destroyed) {
                        view.destroyed = true;
                        MiniAppStats.reportLaunchResult(view.launchContext, result.isSuccess() ? 1 : 0, "");
                    }
                }
            });
        }

        @Override
        public void onMetaLoaded(final IMetaModule.MetaInfo metaInfo) {
            // Meta is stored on the executor. After that, name and icon lookups prefer it, and the
            // debug label shows its version.
            BackgroundExecutor.post(new Runnable() {
                public void run() {
                    view.gameLoadingView.updateLogoUrl(metaInfo.getIcon());
                    view.gameMeta = metaInfo;
                }
            });
        }
    }

    /**
     * Update loading progress.
     *
     * @param progress Loading progress.
     */
    private void updateLoadingProgress(final int progress) {
        // Posted to the executor. Each update shows the loading state with this progress, the mpId
        // (empty before load) and the best known game name.
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                String mpId = loadConfig != null ?
                    loadConfig.getSchemaInfo().getMpId() : "";
                gameLoadingView.updateState(mpId, getCurrentGameName(), IJoliLoadingView.LOAD_STATE_LOADING, progress, "", "");
            }
        });
    }

    private void showWebContentWithPackage(IMetaModule.MetaInfo metaInfo, IPackageModule.PackageSource pkgInfo, final QuavivelConfig config) {
        // With a window controller, the page first opens in the meta's orientation and the URL
        // loads when that completes. Without one, the URL loads right away. Both paths log the
        // time taken.
        final long start = System.currentTimeMillis();
        AppLogger.info(TAG, "startShowWebContentWithPkgInfo");
        if (windowController != null) {
            this.windowController.openPageWithCallback(metaInfo.getOrientation(), new IWebContainerModule.CompleteListener() {
                @Override
                public void onComplete() {
                    loadWebUrl(metaInfo, pkgInfo, config);
                    AppLogger.info(TAG, "startShowWebContentWithPkgInfo cost" + ((System.currentTimeMillis() - start)));
                }
            });
        } else {
            loadWebUrl(metaInfo, pkgInfo, config);
            AppLogger.info(TAG, "startShowWebContentWithPkgInfo container cost " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Holds the view through a WeakReference, so the JS bridge does not keep it reachable. Calls
     * return false once the view is gone or before load() succeeds.
     */
    private static class WeakCallbackBridge implements JsBridge.InvokeHandler {
        private final WeakReference ownerRef;

        WeakCallbackBridge(QuavivelViewImpl quavivelViewImpl) {
            ownerRef = new WeakReference<QuavivelViewImpl>(quavivelViewImpl);
        }

        @Override
        public boolean onInvoke(String api, String paramsJson, final long callId) {
            QuavivelViewImpl viewImpl = (QuavivelViewImpl)ownerRef.get();
            if (viewImpl == null) {
                return false;
            } else if (viewImpl.loadConfig == null) {
                AppLogger.error(TAG, "handle asyncApiHandler error, mCurrentLoadConfig is null");
                return false;
            } else {
                // The async handler answers later through the lambda, which sends the payload back
                // to JS with the original call id.
                return  viewImpl.loadConfig.getCallback().handle(api, paramsJson, viewImpl.containerCallback,
                        payload -> notifyResult(callId, payload));
            }
        }

        private void notifyResult(long callId, JSONObject payload) {
            QuavivelViewImpl viewImpl = (QuavivelViewImpl)this.ownerRef.get();
            // Results that arrive after the view has been collected are dropped.
            if (viewImpl != null) {
                JsBridgeHelper.invokeAsyncCallback(viewImpl.webView, callId, payload);
            }
        }
    }

    private static final String TAG = "QuavivelViewImpl";

}
