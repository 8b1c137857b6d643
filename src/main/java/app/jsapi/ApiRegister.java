/*
 * Maps API names coming over the script bridge to handler objects, with one table for synchronous
 * handlers (BaseSyncApiHandler, returning a JSONObject) and one for asynchronous ones (JsbHandler,
 * answering through a callback). A static initializer fills both tables once when the class loads;
 * after that the maps are only read, by getSyncApi and getAsyncApi. Each entry is a LazyValue that
 * builds its handler on the first lookup and returns that same instance afterwards, so one handler
 * serves every later call for its name, from any thread. Names with no entry get a freshly built
 * fallback handler that logs a warning and answers with errNo -1.
 */
package app.jsapi;

import app.logging.AppLogger;

import app.jsbridge.handlers.BaseSyncApiHandler;
import app.jsbridge.handlers.ClearStorageSyncApiHandler;
import app.jsbridge.handlers.CreateRequestTaskSyncApiHandler;
import app.jsbridge.handlers.DigitalInfoSyncApiHandler;
import app.jsbridge.handlers.EnvSyncApiHandler;
import app.jsbridge.handlers.GetStorageSyncApiHandler;
import app.jsbridge.handlers.HideKeyboardSyncApiHandler;
import app.jsbridge.handlers.InitSdkSyncApiHandler;
import app.jsbridge.handlers.InvokeSubscriptionPanelSyncApiHandler;
import app.jsbridge.handlers.IsAdsReadySyncApiHandler;
import app.jsbridge.handlers.LoadScriptSyncApiHandler;
import app.jsbridge.handlers.LoginSyncApiHandler;
import app.jsbridge.handlers.LogoutSyncApiHandler;
import app.jsbridge.handlers.NetworkStatusSyncApiHandler;
import app.jsbridge.handlers.OpenDramaDetailSyncApiHandler;
import app.jsbridge.handlers.RemoveStorageSyncApiHandler;
import app.jsbridge.handlers.RequestGameLeaderboardSyncApiHandler;
import app.jsbridge.handlers.RequestPaymentSyncApiHandler;
import app.jsbridge.handlers.RequestSubscriptionSyncApiHandler;
import app.jsbridge.handlers.SetBaseUrlSyncApiHandler;
import app.jsbridge.handlers.SetStorageSyncApiHandler;
import app.jsbridge.handlers.ShowKeyboardSyncApiHandler;
import app.jsbridge.handlers.StorageInfoSyncApiHandler;
import app.jsbridge.handlers.UpdateContainerConfigSyncApiHandler;

import jsb.handlers.ClearStorageHandler;
import jsb.handlers.CallHostMethodAsyncHandler;
import jsb.handlers.ExitHandler;
import jsb.handlers.GetStorageHandler;
import jsb.handlers.GetStorageSyncHandler;
import jsb.handlers.JsbHandler;
import jsb.handlers.LeaderboardHandler;
import jsb.handlers.LoadAdsHandler;
import jsb.handlers.LogHandler;
import jsb.handlers.LoginStatusHandler;
import jsb.handlers.DigitalInfoHandler;
import jsb.handlers.NotifyTaskGameInfoHandler;
import jsb.handlers.ProductInfoHandler;
import jsb.handlers.PurchaseProductsHandler;
import jsb.handlers.RemoveStorageHandler;
import jsb.handlers.ServerEventHandler;
import jsb.handlers.ShowAdAsyncHandler;
import jsb.handlers.StorageInfoHandler;
import jsb.handlers.StorageInfoSyncHandler;
import jsb.handlers.StorageSetDirectHandler;
import jsb.handlers.StorageSetHandler;
import jsb.handlers.TrackEventHandler;
import jsb.handlers.UserTrackHandler;

import com.quavivel.android.sdk.platform.common.moduleapi.IBridgeModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ApiRegister {
    /**
     * These are raw maps from API name to LazyValue. The getters cast the cached value, so each
     * create() must return a BaseSyncApiHandler in syncApis or a JsbHandler in asyncApis, or the
     * lookup throws ClassCastException.
     */
    private static final Map syncApis = new HashMap();
    private static final Map asyncApis = new HashMap();

    /**
     * Returns the cached async handler for name, or a new NotImplementedAsyncApi when name has no
     * entry. A null name also takes that path, since HashMap accepts null keys.
     */
    public static JsbHandler getAsyncApi(final String name) {
        final LazyValue apiHolder = (LazyValue)asyncApis.get(name);
        if (apiHolder != null)
            return (JsbHandler) apiHolder.get();
        return new NotImplementedAsyncApi(name);
    }

    /**
     * Fallback for unknown sync names. For example, getSyncApi("fooSync") returns one whose handle
     * gives {errNo: -1, errMsg: "not implemented fooSync"} through the inherited buildError.
     */
    private static class NotImplementedSyncApi extends BaseSyncApiHandler {
        private final String apiName;
        public NotImplementedSyncApi(final String apiName) {
            super();
            this.apiName = apiName;
        }

        @Override
        public JSONObject handle(final IBridgeModule.BridgeHandler handler, final String params) {
            AppLogger.warn("CPApiRegister", "call a sync api that not implemented: " + apiName);
            return buildError(-1, "not implemented " + apiName);
        }
    }

    /**
     * Works like getAsyncApi but over syncApis; the fallback is built anew on every call and is
     * never cached.
     */
    public static BaseSyncApiHandler getSyncApi(final String name) {
        final LazyValue apiHolder = (LazyValue)syncApis.get(name);
        if (apiHolder != null)
            return (BaseSyncApiHandler) apiHolder.get();
        return new NotImplementedSyncApi(name);
    }

    /**
     * Memoizes one object per registry entry. Because get is synchronized, two threads asking for
     * the same handler at once still see one create() call and one instance. If create() returned
     * null, value would stay null and the next get would call create() again.
     */
    private abstract static class LazyValue {
        private Object value;

        public synchronized Object get() {
            if (value == null) {
                value = create();
            }
            return value;
        }

        protected abstract Object create();
    }

    static {
        // Runs once during class initialization, before any lookup can reach the maps. The two
        // tables are independent, so the order of these two calls does not matter.
        registerSyncApis();
        registerAsyncApis();
    }

    /**
     * Registers the callback-based handlers. Keys must exactly match, case included, the name sent
     * over the bridge. A second put with the same key would replace the earlier entry, so each
     * name must appear once.
     */
    private static void registerAsyncApis() {
        // The Local storage names use the jsb classes GetStorageSyncHandler,
        // StorageSetDirectHandler and StorageInfoSyncHandler, while the Global names further down
        // use GetStorageHandler, StorageSetHandler and StorageInfoHandler. The two families run
        // through different handler classes.
        asyncApis.put("getLocalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new GetStorageSyncHandler();
            }
        });

        asyncApis.put("setLocalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new StorageSetDirectHandler();
            }
        });

        asyncApis.put("clearLocalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new ClearStorageHandler();
            }
        });

        asyncApis.put("removeLocalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new RemoveStorageHandler();
            }
        });

        asyncApis.put("getLocalStorageInfoAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new StorageInfoSyncHandler();
            }
        });

        asyncApis.put("exitAppAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new ExitHandler();
            }
        });

        asyncApis.put("trackAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new TrackEventHandler();
            }
        });

        asyncApis.put("userTrackAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new UserTrackHandler();
            }
        });

        asyncApis.put("checkLoginAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new LoginStatusHandler();
            }
        });

        asyncApis.put("logAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new LogHandler();
            }
        });

        asyncApis.put("getGlobalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new GetStorageHandler();
            }
        });

        asyncApis.put("setGlobalStorageAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new StorageSetHandler();
            }
        });

        asyncApis.put("getGlobalStorageInfoAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new StorageInfoHandler();
            }
        });

        asyncApis.put("callHostMethodAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new CallHostMethodAsyncHandler();
            }
        });

        asyncApis.put("requestProductDetailsAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new ProductInfoHandler();
            }
        });

        // The handler class here is PurchaseProductsHandler, so tracing
        // requestSubscriptionPlansAsync means starting from that class, not from a
        // subscription-named one.
        asyncApis.put("requestSubscriptionPlansAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new PurchaseProductsHandler();
            }
        });

        // The async and sync coin-detail names (requestCoinDetailsSync below) use different
        // classes, DigitalInfoHandler and DigitalInfoSyncApiHandler. Each is cached in its own
        // LazyValue, so they share no handler instance.
        asyncApis.put("requestCoinDetailsAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new DigitalInfoHandler();
            }
        });

        asyncApis.put("sendServerEventAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new ServerEventHandler();
            }
        });

        // loadAdsAsync and showAdAsync get separate handler objects from this registry.
        asyncApis.put("loadAdsAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new LoadAdsHandler();
            }
        });
        asyncApis.put("showAdAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new ShowAdAsyncHandler();
            }
        });
        // The async and sync leaderboard names map to different classes, LeaderboardHandler and
        // RequestGameLeaderboardSyncApiHandler.
        asyncApis.put("requestGameLeaderboardAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new LeaderboardHandler();
            }
        });

        asyncApis.put("notifyTaskGameInfoAsync", new LazyValue() {
            @Override
            protected Object create() {
                return new NotifyTaskGameInfoHandler();
            }
        });
    }

    /**
     * Registers handlers whose result goes straight back to the synchronous bridge call, so each
     * create() here must yield a BaseSyncApiHandler.
     */
    private static void registerSyncApis() {
        // loadScriptSync is the one name that ApiModuleImpl.invokeSync leaves out of its logs.
        syncApis.put("loadScriptSync", new LazyValue() {
            @Override
            protected Object create() {
                return new LoadScriptSyncApiHandler();
            }
        });

        syncApis.put("envSync", new LazyValue() {
            @Override
            protected Object create() {
                return new EnvSyncApiHandler();
            }
        });

        syncApis.put("createRequestTaskSync", new LazyValue() {
            @Override
            protected Object create() {
                return new CreateRequestTaskSyncApiHandler();
            }
        });

        syncApis.put("showKeyboardSync", new LazyValue() {
            @Override
            protected Object create() {
                return new ShowKeyboardSyncApiHandler();
            }
        });

        syncApis.put("hideKeyboardSync", new LazyValue() {
            @Override
            protected Object create() {
                return new HideKeyboardSyncApiHandler();
            }
        });

        syncApis.put("getNetworkStatusSync", new LazyValue() {
            @Override
            protected Object create() {
                return new NetworkStatusSyncApiHandler();
            }
        });
        syncApis.put("updateContainerConfigSync", new LazyValue() {
            @Override
            protected Object create() {
                return new UpdateContainerConfigSyncApiHandler();
            }
        });

        // openSchemaSync is served by InitSdkSyncApiHandler; the key and class names differ, so
        // search by class when tracing this API.
        syncApis.put("openSchemaSync", new LazyValue() {
            @Override
            protected Object create() {
                return new InitSdkSyncApiHandler();
            }
        });

        syncApis.put("openDramaSync", new LazyValue() {
            @Override
            protected Object create() {
                return new OpenDramaDetailSyncApiHandler();
            }
        });

        // openPageSync and openSystemBrowserSync both build a SetBaseUrlSyncApiHandler, but each
        // has its own LazyValue, so they get two distinct instances rather than one shared object.
        syncApis.put("openPageSync", new LazyValue() {
            @Override
            protected Object create() {
                return new SetBaseUrlSyncApiHandler();
            }
        });

        syncApis.put("openSystemBrowserSync", new LazyValue() {
            @Override
            protected Object create() {
                return new SetBaseUrlSyncApiHandler();
            }
        });

        syncApis.put("loginSync", new LazyValue() {
            @Override
            protected Object create() {
                return new LoginSyncApiHandler();
            }
        });

        syncApis.put("logoutSync", new LazyValue() {
            @Override
            protected Object create() {
                return new LogoutSyncApiHandler();
            }
        });

        syncApis.put("requestPaymentSync", new LazyValue() {
            @Override
            protected Object create() {
                return new RequestPaymentSyncApiHandler();
            }
        });

        // The sync local storage names use the ...SyncApiHandler classes from
        // app.jsbridge.handlers, not the jsb classes behind the matching Async names, so sync and
        // async storage calls run through different handler code.
        syncApis.put("getLocalStorageSync", new LazyValue() {
            @Override
            protected Object create() {
                return new GetStorageSyncApiHandler();
            }
        });
        syncApis.put("setLocalStorageSync", new LazyValue() {
            @Override
            protected Object create() {
                return new SetStorageSyncApiHandler();
            }
        });

        syncApis.put("getLocalStorageInfoSync", new LazyValue() {
            @Override
            protected Object create() {
                return new StorageInfoSyncApiHandler();
            }
        });

        syncApis.put("removeLocalStorageSync", new LazyValue() {
            @Override
            protected Object create() {
                return new RemoveStorageSyncApiHandler();
            }
        });

        syncApis.put("clearLocalStorageSync", new LazyValue() {
            @Override
            protected Object create() {
                return new ClearStorageSyncApiHandler();
            }
        });

        syncApis.put("requestSubscriptionSync", new LazyValue() {
            @Override
            protected Object create() {
                return new RequestSubscriptionSyncApiHandler();
            }
        });
        syncApis.put("invokeSubscriptionPanelSync", new LazyValue() {
            @Override
            protected Object create() {
                return new InvokeSubscriptionPanelSyncApiHandler();
            }
        });
        syncApis.put("requestCoinDetailsSync", new LazyValue() {
            @Override
            protected Object create() {
                return new DigitalInfoSyncApiHandler();
            }
        });
        syncApis.put("isAdsReadySync", new LazyValue() {
            @Override
            protected Object create() {
                return new IsAdsReadySyncApiHandler();
            }
        });
        syncApis.put("requestGameLeaderboardSync", new LazyValue() {
            @Override
            protected Object create() {
                return new RequestGameLeaderboardSyncApiHandler();
            }
        });
    }

    /**
     * Fallback for unknown async names. It still calls the callback, so script waiting on an
     * unregistered name receives {errNo: -1, errMsg: "not implemented <name>"} rather than no
     * answer.
     */
    private static class NotImplementedAsyncApi extends JsbHandler {

        private final String apiName;
        public NotImplementedAsyncApi(final String apiName) {
            super();
            this.apiName = apiName;
        }

        @Override
        public void handle(final IBridgeModule.BridgeHandler handler, final String params, final IBridgeModule.JsonCallback callback) {
            AppLogger.warn("CPApiRegister", "call an async api that not implemented: " + apiName);
            callback.onResult(buildError(-1, "not implemented " + apiName));
        }
    }
}
