/*
 * Connects Flutter page navigation to Android activities. Engine attach creates the channels on
 * the messenger. Activity attach holds the activity weakly, subscribes to its lifecycle,
 * save-state and activity-result callbacks, and registers any platform APIs the activity
 * implements. launchBoost gives each request a new code, records its URL in pendingRequests and
 * opens the page. onActivityResult later matches that code and posts the returned key and value to
 * Flutter. finishBoost goes the other way: it packs a result into the current activity and
 * finishes it. The counter and pending map are saved with instance state, so results that arrive
 * after recreation still match.
 */
package app.flutter.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import boost.BoostChannel;
import boost.BoostEventSource;
import boost.BoostRequest;
import boost.LifecycleChannel;

/**
 * Flutter Plugin 处理页面跳转插件
 * <p>
 * 提供FlutterView与Native之间的通信
 */
@Keep
public class BoostPlugin implements FlutterPlugin, BoostApi.BoostApiListener,
        ActivityAware, PluginRegistry.ActivityResultListener,
        ActivityPluginBinding.OnSaveInstanceStateListener, DefaultLifecycleObserver {

    /**
     * Maps each issued request code to the URL it opened. launchBoost adds an entry and
     * onActivityResult consumes it. A HashMap is used because it is Serializable, so
     * onSaveInstanceState can write it into the Bundle.
     */
    private HashMap<Integer, String> pendingRequests = new HashMap<>();

    /**
     * 跳转页面请求唯一性
     */
    private int requestCode = 1000;

    /**
     * The navigator is fetched from the container once, when the plugin is constructed, and every
     * open and handleBoost call goes through it.
     */
    private final BoostNavigator boostHandler = FlutterAppContainer.getInstance().getBoostNavigator();
    private BinaryMessenger messenger;

    public BoostChannel mapNavigationApi;
    public BoostEventSource boostEvents;
    private ResultListener resultHandler;
    /**
     * Held weakly so the plugin never keeps a finished activity alive. It is null before any
     * activity attaches and after onDetachedFromActivity.
     */
    private WeakReference activityRef;

    private LifecycleChannel lifecycleApi;

    /**
     * Sends the result through the container's channel, not through this plugin's mapNavigationApi
     * field.
     */
    private static void dispatchResult(String key, HashMap<String, Object> result) {
        FlutterAppContainer.getInstance().getBoostChannel().sendResult(key,result);
    }

    @Override
    public void handleBoost(@NonNull Map<String, Object> params) {
        boostHandler.handleBoost(params);
    }

    @Override
    public void launchBoost(@NonNull BoostApi.BoostRequestParams params) {
        // The bound activity is preferred. When it is gone, the container's current activity is
        // used, which may itself be null.
        Activity activity = (activityRef != null && activityRef.get() != null) ? (Activity) activityRef.get() : null;
        if (null == activity) {
            activity = FlutterAppContainer.getInstance().getCurrentActivity();
        }
        // The counter is incremented before use, so the first request after construction is 1001
        // and each launch gets a code no earlier request used.
        requestCode++;
        final boolean replace = params.isReplace();
        // The URL is recorded before the page opens, so a result arriving for this code can be
        // matched in onActivityResult.
        pendingRequests.put(requestCode, params.getUrl());
        BoostRequest request = new BoostRequest.Builder()
                .setUri(Uri.parse(params.getUrl()))
                .setRequestCode(requestCode)
                .setParams(params.getParams())
                .setActivity(activity)
                .setReplace(replace).build();
        // The request carries the chosen activity, so the navigator can start the page from it and
        // report back under requestCode.
        boostHandler.open(request);

        // Flutter页面发起关闭请求
        if (params.shouldFinish() && null != activity) {
            // Finishing happens only after open has been called, so the new page is launched from
            // this activity before it goes away.
            activity.finish();
        }
    }

    @Override
    public void finishBoost(@NonNull BoostApi.BoostResult result) {
        // Native页面发起关闭请求
        // 页面返回执行finishBoost，设置返回结果并关闭Native页面
        final Activity activity = (activityRef != null && activityRef.get() != null) ? (Activity) activityRef.get() : null;
        // Unlike launchBoost, there is no fallback to the container's current activity. With
        // nothing bound, the call does nothing.
        if (null == activity){
            return;
        }

        if (result == null) {
            // A null result is reported to the caller as a cancellation, with no intent.
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            String resultKey = result.getResultKey();
            Map<String, Object> resultValue = result.getResultValue();
            Intent intent = new Intent();
            intent.putExtra("ATOME_BOOST_RESULT_KEY", resultKey);
            if (null != resultValue) {
                // The value is copied into a HashMap because putExtra needs a Serializable object.
                // onActivityResult reads it back as a HashMap.
                intent.putExtra("ATOME_BOOST_RESULT_VALUE", new HashMap<>(resultValue));
            }
            activity.setResult(Activity.RESULT_OK,intent);
        }
        activity.finish();
    }

    public LifecycleChannel getLifecycleApi() {
        return lifecycleApi;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The entry is removed before any check, so each code is consumed once, even when the
        // result is cancelled or empty.
        String uriString = pendingRequests.get(requestCode);
        pendingRequests.remove(requestCode);
        boolean handled = true;

        // User has cancelled the activity (no result)
        if (resultCode == 0) {
            // A result code of 0 is Activity.RESULT_CANCELED.
            return false;
        }

        if (null == data) {
            return false;
        }

        // Codes this plugin did not issue, or whose entry is already gone, are not handled here.
        if (null == uriString) {
            return false;
        }

        String resultKey = data.getStringExtra("ATOME_BOOST_RESULT_KEY");
        if (TextUtils.isEmpty(resultKey)) {
            // A result needs a non-empty key extra, as written by finishBoost. A value alone is
            // not forwarded.
            return false;
        }

        Object valueExtra = data.getSerializableExtra("ATOME_BOOST_RESULT_VALUE");
        // The value is optional. For example, finishBoost with a null value writes only the key,
        // so this yields null and only the key is dispatched.
        HashMap<String, Object> result = (valueExtra instanceof HashMap) ? (HashMap) valueExtra : null;
        if (null != resultHandler) {
            // The result is posted through resultHandler, which is the boostEvents source, instead
            // of being sent inline. If the engine never attached, nothing is sent, yet the method
            // still returns true.
            resultHandler.post(() -> dispatchResult(resultKey,result));
        }
        return handled;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        final Activity activity = binding.getActivity();
        // Set again on every attach, including reattach after a configuration change.
        activityRef = new WeakReference<>(activity);
        // Only a FlutterFragmentActivity is observed. That observation is what drives onResume and
        // onPause into lifecycleApi.
        if (activity instanceof FlutterFragmentActivity) {
            ((FlutterFragmentActivity) activity).getLifecycle().addObserver(this);
        }

        // 返回结果处理
        binding.addOnSaveStateListener(this);
        // These registrations make onSaveInstanceState, onRestoreInstanceState and
        // onActivityResult reach this plugin.
        binding.addActivityResultListener(this);

        // APP原生路由跳转服务
        if (activity instanceof MapNavigationPigeon.MapNavigationApi) {
            // The activity itself becomes the Dart-facing handler. FlutterHostActivity implements
            // both of these interfaces.
            MapNavigationPigeon.MapNavigationApi.setUp(messenger, (MapNavigationPigeon.MapNavigationApi) activity);
        }

        // APP原生权限检测服务
        if (activity instanceof PermissionPigeon.PermissionApi) {
            PermissionPigeon.PermissionApi.setUp(messenger, (PermissionPigeon.PermissionApi) activity);
        }

        // APP原生返回结果处理
        if (activity instanceof ActivityResultHost){
            ((ActivityResultHost) activity).onBind(boostEvents);
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

        // 未初始化，直接返回
        if (!FlutterAppContainer.getInstance().isInitialized()) {
            // When the container is not initialized, every channel field stays null, which is why
            // the lifecycle and detach methods check for null.
            return;
        }

        messenger = binding.getBinaryMessenger();
        mapNavigationApi = new BoostChannel(messenger);

        boostEvents = new BoostEventSource(messenger);
        // The same event source both listens to container events and posts activity results to
        // Flutter.
        resultHandler = boostEvents;

        // 注册Flutter生命周期监听
        lifecycleApi = new LifecycleChannel(messenger, boostEvents);

        // 添加Flutter事件监听
        FlutterAppContainer.getInstance().getEventSource().addListener(boostEvents);

        // 注册Flutter页面跳转服务
        BoostApi.BoostApiListener.setUp(messenger, this);

        // 注册window窗口服务
        ViewControllerApi.Api viewControllerApi = FlutterAppContainer.getInstance().viewControllerApi;
        if (viewControllerApi != null) {
            // Registered only when the container supplies an implementation.
            ViewControllerApi.Api.setUp(messenger, viewControllerApi);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        // Clearing the handlers stops the channels from calling into a detached activity.
        activityRef = null;
        MapNavigationPigeon.MapNavigationApi.setUp(messenger, null);
        PermissionPigeon.PermissionApi.setUp(messenger, null);
    }

    /**
     * Nothing is cleared here. onReattachedToActivityForConfigChanges rebinds everything through
     * onAttachedToActivity.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // 移除Flutter跳转页面服务
        if (mapNavigationApi != null) {
            // Each dispose is guarded because onAttachedToEngine may have returned early without
            // creating these objects.
            mapNavigationApi.dispose();
        }

        // 移除Flutter生命周期监听
        if (lifecycleApi != null) {
            lifecycleApi.dispose();
        }

        // 移除Flutter事件监听
        if (boostEvents != null) {
            FlutterAppContainer.getInstance().getEventSource().removeListener(boostEvents);
        }

        // 移除Flutter页面跳转服务
        BoostApi.BoostApiListener.setUp(binding.getBinaryMessenger(), null);

        // 移除window窗口服务
        ViewControllerApi.Api.setUp(binding.getBinaryMessenger(), null);

        // 移除window窗口管理服务
        ViewControllerApi.Api.setUp(binding.getBinaryMessenger(), null);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (lifecycleApi != null) {
            // Forwards the observed activity's pause to Flutter when the engine is attached.
            lifecycleApi.pause();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Reattaching runs the full attach path, so the activity reference and all listeners are
        // registered again.
        onAttachedToActivity(binding);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle bundle) {
        if (null == bundle) {
            return;
        }
        // getInt returns 0 when the key is absent. Saved state always contains it, because
        // onSaveInstanceState writes it.
        requestCode = bundle.getInt("INSTANCE_STATE_REQUEST_CODE");
        Object value = bundle.getSerializable("INSTANCE_STATE_REQUEST_CODE_PAGES");
        if (value instanceof HashMap) {
            // The restored map replaces the current one, so codes issued before recreation can
            // still be matched.
            pendingRequests = (HashMap<Integer, String>) value;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (lifecycleApi != null) {
            // Forwards the observed activity's resume to Flutter when the engine is attached.
            lifecycleApi.resume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putInt("INSTANCE_STATE_REQUEST_CODE", requestCode);
        // Both values are written together, so a restore brings back a consistent counter and
        // pending map.
        bundle.putSerializable("INSTANCE_STATE_REQUEST_CODE_PAGES", pendingRequests);
    }

}
