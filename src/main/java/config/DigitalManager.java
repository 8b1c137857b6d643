/*
 * Keeps one process-wide digital state, filled from a JSON preference cache and from
 * DigitalAssetApi, and publishes it through LiveData. The first ensureInitialized call, for
 * example from getDigitalState, loads the cache into the volatile state field and then starts
 * forceUpdate. A refresh whose result differs from the current state replaces the field, posts it
 * through applyStateChange and rewrites the cache. An equal or failed result leaves the field,
 * LiveData and cache unchanged. Membership observers get the login state only when it changes.
 */
package config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quavivel.android.sdk.base.membership.SubsStatus;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.logging.AppLogger;
import app.prefs.PreferenceStores;
import digital.DigitalAssetApi;
import digital.DigitalState;
import digital.LoginState;

/**
 * 管理数码相关的所有逻辑。
 * 该类作为单例，提供了缓存管理、强制更新、状态查询以及LiveData观察等功能。
 */
public class DigitalManager {
    private static final DigitalManager INSTANCE = new DigitalManager();
    private final String TAG = "JoliDigital";
    /**
     * Preference key for the serialized state. An empty string under it means no cache, which is
     * how clearCache marks it.
     */
    private final String CACHE_KEY = "digital_state_cache";
    /**
     * Flips to true on the first ensureInitialized call, so the cache load and first refresh run
     * at most once per process.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private final MutableLiveData<DigitalState> assetsLiveData = new MutableLiveData<>(null);
    private final MutableLiveData<LoginState> membershipLiveData = new MutableLiveData<>(null);

    // 标记为 volatile 确保多线程可见性
    private volatile DigitalState state = null;


    private DigitalManager() {
    }

    public static DigitalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses postValue, so it can be called from any thread. Observers receive values later on the
     * main thread, and back-to-back posts may collapse into the last one.
     */
    private void applyStateChange(DigitalState oldState, DigitalState newState) {
        assetsLiveData.postValue(newState);

        TrackingEvents.reportStateDispatched("digital_state");

        if (newState == null) {
            membershipLiveData.postValue(null);
        } else {
            // A missing old state counts as a null login state, so the first state with a non-null
            // login state always posts it. If both are null, nothing is posted.
            final LoginState oldLoginState = (oldState != null ? oldState.loginState : null);
            final LoginState newLoginState = newState.loginState;
            final boolean sameLoginState = Objects.equals(oldLoginState, newLoginState);
            if (!sameLoginState) {
                membershipLiveData.postValue(newState.loginState);
                TrackingEvents.reportStateDispatched("membership_state");
            }
        }
    }

    /**
     * 从缓存中加载数码数据状态。
     * 如果缓存不存在或解析失败，则被视为无效。
     */
    private void loadCachedState() {
        try {
            final String cachedStateJson = PreferenceStores.digital().getString(CACHE_KEY, "");
            if (cachedStateJson != null && !cachedStateJson.isEmpty()) {
                JSONObject jsonObject = new JSONObject(cachedStateJson);
                DigitalState newState = DigitalState.fromJson(jsonObject);
                // The old value is read before the field is overwritten so applyStateChange can
                // compare the login states.
                DigitalState oldState = this.state;
                this.state = newState;
                TrackingEvents.reportCacheLoadResult(true, "");

                applyStateChange(oldState,  newState);
            } else {
                TrackingEvents.reportCacheLoadResult(false, "empty_cache");
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "Failed to parse cached DigitalState. Clearing invalid cache.", e);
            TrackingEvents.reportCacheLoadResult(false, e.getMessage());
            // Removing the bad entry stops later starts from failing on the same JSON.
            clearCache();
        }
    }

    /**
     * 将当前的数码数据状态保存到缓存中。
     */
    private void saveStateToCache() {
        final DigitalState currentState = this.state;
        if (currentState == null) {
            clearCache();
            return;
        }
        try {
            final JSONObject jsonObject = currentState.toJson();
            PreferenceStores.digital().putString(CACHE_KEY, jsonObject.toString());
        } catch (Exception e) {
            AppLogger.error(TAG, "Failed to build JSON for DigitalState.", e);
        }
    }


    /**
     * 初始化方法，用于在应用程序启动时执行。
     * 它会调用 `forceUpdate` 来刷新数字资产数据。
     */
    public void initialize() {
        // Passes no callback, so only the tracking event reports the outcome.
        forceUpdate("init", null);
    }


    public void clearCache() {
        // Writes an empty string instead of removing the key; loadCachedState treats empty as no
        // cache.
        PreferenceStores.digital().putString(CACHE_KEY, "");
        TrackingEvents.reportCacheClear();
    }

    /**
     * 立即将数码缓存的数据写入持久存储。
     */
    public void flushCache() {
        PreferenceStores.digital().flush();
    }

    /**
     * 强制更新数字资产数据并通过提供的回调返回结果。
     *
     * @param callback 更新结果的回调，用于通知是否成功以及相关信息（如错误码、消息）。
     */
    public void forceUpdate(String source, JoliCallback<DigitalState> callback) {
        DigitalAssetApi.requestDigitalState(new JoliCallback<DigitalState>() {
            @Override
            public void onResult(JoliResult<DigitalState> result) {
                DigitalState oldState = null;
                DigitalState newState = null;
                boolean stateChanged = false;

                if (result.isSuccess()) {
                    oldState = DigitalManager.this.state;
                    newState = result.getData();
                    // Objects.equals relies on DigitalState's equals. When the server reply
                    // matches the state just loaded from cache, nothing is posted or written.
                    stateChanged  = !Objects.equals(oldState, newState);
                    if (stateChanged) {
                        DigitalManager.this.state = newState;
                    }
                } else {
                    String detail = result.getCode() + "," + result.getMessage();
                    // The new Exception only supplies a stack trace for the log; the old state
                    // stays in place.
                    AppLogger.error(TAG, "forceUpdateDigitalAssets failed: " + detail, new Exception());
                }

                if (result.isSuccess() && stateChanged) {
                    // 通知并广播数码资产数据的变化
                    applyStateChange(oldState, newState);

                    saveStateToCache();
                }

                // 上报更新结果
                TrackingEvents.reportUpdateResult(
                        source,
                        result.isSuccess(),
                        result.getMessage()
                );

                // The caller gets the raw result, failure included, after state, LiveData and
                // cache have been updated.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }


    public DigitalState getDigitalState() {
        ensureInitialized();
        // Returns whatever is loaded so far: the cached state right after the first call, and the
        // server state only once the asynchronous refresh has finished.
        return state;
    }


    public Boolean isStandard() {
        // Reads the field without ensureInitialized, so it returns false until something else has
        // loaded a state.
        final DigitalState currentState = this.state;
        if (currentState != null) {
            final LoginState loginState = currentState.loginState;
            return loginState != null && "STANDARD".equals(loginState.tier);
        }
        return false;
    }


    public Boolean isActiveOrCanceled() {
        final DigitalState currentState = this.state;
        if (currentState != null) {
            final LoginState loginState = currentState.loginState;
            return loginState != null && (
                    SubsStatus.ACTIVE == loginState.status
                            || SubsStatus.CANCELED == loginState.status);
        }
        return false;
    }


    public LiveData<LoginState> getMembershipLiveData() {
        return membershipLiveData;
    }


    public void ensureInitialized() {
        // getAndSet lets only the first caller run the block. Concurrent callers return at once
        // without waiting for its cache load.
        if (!initialized.getAndSet(true)) {
            // The cache is loaded before the refresh starts, so forceUpdate compares the server
            // reply against the cached state.
            loadCachedState();
            initialize();
        }
    }
}
