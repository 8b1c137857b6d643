/*
 * Drives the launch progress reported to a ProgressCoordinator while a game that is not a mini app
 * loads in a container. startLoading begins a load and, when no real progress is known, plays a
 * fake animation up to 60. Progress events published through JsBridge reach onPublish, which
 * filters them by container id and event name and passes the values to dispatchProgress.
 * dispatchProgress replaces the fake animation with the highest real value seen, rearms a
 * 25-second timeout that reports success, and at 100 calls finishLoad; release stops all of it.
 */
package app.jsbridge;

import android.animation.ValueAnimator;

import executor.BackgroundExecutor;
import launch.LaunchContext;
import app.logging.AppLogger;
import app.progress.ProgressCoordinator;
import app.webview.JsBridge;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;

import java.util.List;

import org.json.JSONObject;

public class CpLoadProgressHelper implements JsBridge.PublishHandler {
    private LaunchContext appContext;
    /**
     * Set only by release; once true, dispatchProgress drops every later value.
     */
    private boolean cancelled = false;
    private ProgressCoordinator cpCallback;
    /**
     * Stays -1 until startLoading, so before that only events that target -1 pass the filter in
     * onPublish.
     */
    private int cpId = -1;
    private ValueAnimator fakeAnimator = null;
    /**
     * True from startLoading until finishLoad; volatile so a write on one thread is seen by the
     * others.
     */
    private volatile boolean loading = false;
    /**
     * Highest real progress so far, -1 when none; it is reported instead of the raw value so the
     * bar never moves back, e.g. events 40 then 30 both report 40.
     */
    private int maxProgress = -1;
    /**
     * Posted 25 s after each accepted progress event; if no newer event removes it first, it
     * reports success even though 100 was never reached.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            CpLoadProgressHelper.this.cpCallback.complete(JoliResult.success(Boolean.TRUE));
        }
    };

    public CpLoadProgressHelper(LaunchContext application) {
        this.appContext = application;
        // Registers at once, so events can arrive before startLoading; dispatchProgress drops them
        // while loading is false.
        JsBridge.registerPublishHandler(this);
    }

    ///自动加载管理
    private void dispatchProgress(final int progress) {
        if (this.cancelled) {
            return;
        }
        //非CP小游戏
        if (this.appContext.schemaInfo.isMiniApp()) {
            return;
        }
        //未处于加载状态
        if (!this.loading) {
            return;
        }
        if (this.maxProgress < progress) {
            this.maxProgress = progress;
        }
        // Each accepted event pushes the timeout back: the pending task is removed, then a fresh
        // 25-second one is posted.
        BackgroundExecutor.removeCallbacks(this.timeoutTask);
        AppLogger.info("CpLoadProgressHelper", "dispatchCpLoadProgress:" + progress);
        BackgroundExecutor.postDelayed(25000L, this.timeoutTask);
        // Without a coordinator the value is still kept in maxProgress and the timeout stays
        // armed.
        if (this.cpCallback == null) {
            return;
        }
        // Real progress takes over; cancelling stops the fake animation's listener before it can
        // reach 60 and call finishLoad.
        if (this.fakeAnimator != null) {
            AppLogger.info("CpLoadProgressHelper", "replace fake cpload with real at " + this.fakeAnimator.getAnimatedValue());
            this.fakeAnimator.cancel();
        }
        if (!this.loading) {
            return;
        }
        this.cpCallback.submitProgress(LaunchProgress.CP_LOAD_START, this.maxProgress);
        // Only an exact 100 ends the load; a value such as 120 is reported but does not finish it.
        if (progress == 100) {
            this.cpCallback.submitBaseProgress(LaunchProgress.CP_LOAD_END);
            finishLoad();
        }
    }

    /**
     * Clears loading so later events are dropped, cancels the timeout, reports CP_LOAD_END and
     * completes the coordinator with success 200 ms later; reached at real progress 100 and when
     * the fake animation hits 60.
     */
    private void finishLoad() {
        this.loading = false;
        BackgroundExecutor.removeCallbacks(this.timeoutTask);
        AppLogger.info("CpLoadProgressHelper", "removing timeoutRunnable:" + this.timeoutTask);
        ProgressCoordinator sdkCallback = this.cpCallback;
        if (sdkCallback != null) {
            sdkCallback.submitBaseProgress(LaunchProgress.CP_LOAD_END);
            BackgroundExecutor.postDelayed(200L, new Runnable() {
                public void run() {
                    CpLoadProgressHelper.this.cpCallback.complete(JoliResult.success(Boolean.TRUE));
                }
            });
        }
    }

    ///接口回调
    @Override
    public boolean onPublish(String eventName, String params, List targetContainerIds) {
        AppLogger.info("CpLoadProgressHelper", "onReceivePublishEvent:" + this.appContext.getMpId() + "," + this.appContext.schemaInfo.getType() + "," + eventName + ",params:" + params);
        // The int cpId is boxed to Integer for contains, so container ids in the list must be
        // Integers to match.
        if (!targetContainerIds.contains(this.cpId)) {
            return false;
        }
        AppLogger.info("CpLoadProgressHelper", "onReceivePublishEvent:" + eventName + ",params:" + params);
        if (!eventName.equalsIgnoreCase("cpLoadProgressEvent") && !eventName.equalsIgnoreCase("cpLoadFinishEvent")) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(params);
            if (eventName.equalsIgnoreCase("cpLoadProgressEvent")) {
                // Expects params shaped like {params:{progress:N}}; a missing key or bad JSON
                // throws and is logged below.
                final int progress = json.getJSONObject("params").getInt("progress");
                AppLogger.info("CpLoadProgressHelper", "receive cp loading progress " + progress);
                dispatchProgress(progress);
            } else if (eventName.equalsIgnoreCase("cpLoadFinishEvent") && this.maxProgress < 100) {
                dispatchProgress(100);
            }
        } catch (Exception e) {
            AppLogger.error("CpLoadProgressHelper", "handleJsPublishEvent fail:e");
        }
        return false;
    }

    ///生命周期
    public void release() {
        // Cancelled is set first so events arriving while the animator and timeout are stopped are
        // dropped.
        this.cancelled = true;
        ValueAnimator fakeAnimator = this.fakeAnimator;
        if (fakeAnimator != null) {
            fakeAnimator.cancel();
        }
        BackgroundExecutor.getHandler().removeCallbacks(this.timeoutTask);
        JsBridge.unregisterPublishHandler(this);
    }

    //主动加载调用入口
    public void startLoading(ProgressCoordinator sdkLaunchCallback, int containerId) {
        // Id and coordinator are stored before the mini-app check, so onPublish filters by this id
        // even when the load completes at once.
        this.cpId = containerId;
        this.cpCallback = sdkLaunchCallback;
        if (this.appContext.schemaInfo.isMiniApp()) {
            this.cpCallback.complete(JoliResult.success(Boolean.TRUE));
            return;
        }
        this.loading = true;
        this.appContext.setCpLoadStartTime(System.currentTimeMillis());
        this.cpCallback.submitBaseProgress(LaunchProgress.CP_LOAD_START);
        // A recorded value means real progress arrived earlier: 100 completes at once, anything
        // else waits for more events without a fake animation.
        int currentProgress = this.maxProgress;
        if (currentProgress > -1) {
            //已完成
            if (currentProgress == 100) {
                this.loading = false;
                this.cpCallback.complete(JoliResult.success(Boolean.TRUE));
                return;
            }
            return;
        }

        //模拟进度处理
        ValueAnimator valueAnimator = this.fakeAnimator;
        // Stops an earlier fake animation so two never drive the coordinator together.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // With a single value the animator runs from 0 up to 60 over 1.8 s.
        this.fakeAnimator = ValueAnimator.ofInt(new int[]{60});
        this.fakeAnimator.setDuration(1800L);
        this.fakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                CpLoadProgressHelper.this.cpCallback.submitProgress(LaunchProgress.CP_LOAD_START, value);
                // Reaching 60 ends the load through finishLoad, so this path reports success with
                // no real progress at all.
                if (value == 60) {
                    AppLogger.info("CpLoadProgressHelper", CpLoadProgressHelper.this.appContext.getMpId() + " fake cp load progress end " + CpLoadProgressHelper.this.fakeAnimator.isRunning() + CpLoadProgressHelper.this.fakeAnimator.isStarted());
                    CpLoadProgressHelper.this.cpCallback.submitProgress(LaunchProgress.CP_LOAD_START, 60);
                    CpLoadProgressHelper.this.finishLoad();
                }
            }
        });
        this.fakeAnimator.start();
    }
}
