/*
 * Handles the meta load result of one launch. On success it reports timing, hands the meta to the
 * container listener, copies meta fields onto the analytics event and starts cloud data init with
 * a CloudInitCallback that reads this object's fields. On failure it ends the launch through the
 * ProgressCoordinator.
 */
package app.progress;

import launch.LaunchContext;

import analytics.MiniAppStats;

import android.os.SystemClock;

import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.ISchemaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

class MetaLoadCallback implements JoliCallback {
    final LaunchModuleImpl owner;
    final long startTime;
    final LaunchContext launchContext;
    final IWebContainerModule.LaunchListener listener;
    final ProgressCoordinator progress;
    final ISchemaModule.SchemaInfo schema;
    /**
     * Shared one-slot cancel holder from runLaunch; CloudInitCallback writes the package load
     * handle into slot 0.
     */
    final JoliCancelAble[] cancelables;

    MetaLoadCallback(LaunchModuleImpl owner, long startTime, LaunchContext launchContext,
            IWebContainerModule.LaunchListener listener, ProgressCoordinator progress,
            ISchemaModule.SchemaInfo schema, JoliCancelAble[] cancelables) {
        this.owner = owner;
        this.startTime = startTime;
        this.launchContext = launchContext;
        this.listener = listener;
        this.progress = progress;
        this.schema = schema;
        this.cancelables = cancelables;
    }
    @Override
    public void onResult(JoliResult jr) {
            // Taken on arrival; in the local-meta path loadMeta calls back synchronously, so this
            // covers only local validation.
            final long elapsed = SystemClock.elapsedRealtime() - startTime;
            if (jr.isSuccess()) {
                final IMetaModule.MetaInfo meta = ((IMetaModule.MetaResult) jr.getData()).meta;
                AppLogger.info("LaunchModuleImpl","load meta result " + meta.toJson());
                // The last boolean is the MetaResult flag, true only when a locally validated meta
                // was used.
                MiniAppStats.reportMetaLoadResult(launchContext.event,jr.isSuccess(),jr.getCode(),jr.getMessage(),((IMetaModule.MetaResult) jr.getData()).success,elapsed);
                listener.onMetaLoaded(meta);
                progress.submitBaseProgress(LaunchProgress.META_LOAD_COMPLETE);
                AppLogger.info("LaunchModuleImpl",
                        "load meta success: cost:" + launchContext.event.elapsedMillis() + "," + meta.getId() + "," + meta.getVersion() + "," + meta.getMd5() + ",brMd5:" + meta.getJPkgFileCompressMd5());
                launchContext.event.setModule(meta.getName());
                launchContext.event.setActive(meta.getLeaderboardEnabled());
                launchContext.event.setSource(meta.getLeaderboardMetric());
                // Cloud init opens at 0 within its stage; CloudInitCallback submits
                // CLOUD_DATA_INIT_END when the login result arrives.
                progress.submitProgress(LaunchProgress.CLOUD_DATA_INIT_START, 0);
                final long start_cloudsync = SystemClock.elapsedRealtime();
                LaunchModuleImpl.initCloudDataFor(owner,launchContext, schema, meta, new CloudInitCallback(this,start_cloudsync, meta));
            } else {
                AppLogger.info("LaunchModuleImpl","load meta fail: cost:" + launchContext.event.elapsedMillis() + " " + jr);
                MiniAppStats.reportMetaLoadResult(launchContext.event,jr.isSuccess(),jr.getCode(),jr.getMessage(),false,elapsed);
                // The failure keeps the meta module's code and message and carries Boolean.FALSE
                // as data; no cloud or package step runs after it.
                progress.complete(JoliResult.fail(jr.getCode(), jr.getMessage(), Boolean.FALSE));
            }
        }
}
