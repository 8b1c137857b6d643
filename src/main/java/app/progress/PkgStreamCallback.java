/*
 * Listens to one package load and turns its events into progress stages, timings and analytics for
 * the launch that CloudInitCallback started. It reaches the shared ProgressCoordinator,
 * LaunchContext, schema and container listener through cloudInit.metaLoad. Every duration is
 * measured from startTime, taken just before loadPackage was called.
 */
package app.progress;

import android.os.SystemClock;

import analytics.MiniAppStats;

import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;
import com.quavivel.android.sdk.platform.common.moduleapi.IWebContainerModule;

class PkgStreamCallback implements IPkgStreamLoader.PkgLoadListener {
    final CloudInitCallback cloudInit;
    final long startTime;

    PkgStreamCallback(CloudInitCallback cloudInit, long startTime) {
        this.cloudInit = cloudInit;
        this.startTime = startTime;
    }

    @Override
    public void onDownloadProgress(float percent) {
            // Download progress is reported within the PKG_HEAD_LOAD_START stage; a value of 0.425
            // becomes 42 because the cast truncates.
            cloudInit.metaLoad.progress.submitProgress(LaunchProgress.PKG_HEAD_LOAD_START, (int) (percent * 100f));
        }

    @Override
    public void onHeaderLoaded(IPkgStreamLoader.PackageHeader header) {
            // Arrival of the header closes the entry-file stage and opens container startup
            // preparation.
            cloudInit.metaLoad.progress.submitBaseProgress(LaunchProgress.PKG_ENTRY_FILE_LOAD_END);
            cloudInit.metaLoad.progress.submitBaseProgress(LaunchProgress.PREPARE_CONTAINER_STARTUP_INFO);
            AppLogger.info("LaunchModuleImpl",
                    cloudInit.metaLoad.launchContext.getMpId() + " onEntryFileReady cost:" + (SystemClock.elapsedRealtime() - startTime));
            MiniAppStats.reportPkgLoadEntryComplete(cloudInit.metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime);
        }

    @Override
    public void onLoadProgress(float percent) {
            // Entry-file progress uses the same scaling as download progress, within
            // PKG_ENTRY_FILE_LOAD_START.
            cloudInit.metaLoad.progress.submitProgress(LaunchProgress.PKG_ENTRY_FILE_LOAD_START, (int) (percent * 100f));
        }

    @Override
    public void onEntryLoaded(IPkgStreamLoader.PkgEntry entry) {
            // Only reports and logs; no progress stage is submitted for an entry.
            MiniAppStats.reportPkgLoadComplete(cloudInit.metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime);
            AppLogger.info("LaunchModuleImpl",
                    cloudInit.metaLoad.launchContext.getMpId() + " onPkgLoadComplete cost:" + (SystemClock.elapsedRealtime() - startTime));
        }

    @Override
    public void onPackageLoaded(IPkgStreamLoader.PackageHeader header) {
            MiniAppStats.reportPkgLoadHeadComplete(cloudInit.metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime);
            cloudInit.metaLoad.progress.submitBaseProgress(LaunchProgress.PKG_HEAD_LOAD_COMPLETE);
        }

    @Override
    public void onPackageReady(IPackageModule.PackageSource source) {
            // Bundles the session, schema, meta and resolved package source into the context the
            // web container starts from.
            IWebContainerModule.LaunchContext webEnterContext = new IWebContainerModule.LaunchContext(
                    cloudInit.metaLoad.launchContext, cloudInit.metaLoad.schema, cloudInit.meta, source);
            cloudInit.metaLoad.progress.submitBaseProgress(LaunchProgress.PREPARE_CONTAINER_STARTUP_INFO_END);
            MiniAppStats.reportPkgInfoReady(cloudInit.metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime);
            cloudInit.metaLoad.listener.onLaunchFailed(JoliResult.success(webEnterContext));
        }

    @Override
    public void onError(String code, String msg) {
            AppLogger.error("LaunchModuleImpl","load pkg error: " + code + " " + msg);
            // The launch is completed with the loader's code and message before the failure is
            // reported to analytics.
            cloudInit.metaLoad.progress.complete(JoliResult.fail(code, msg, null));
            MiniAppStats.reportPkgLoadFail(cloudInit.metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime, code, msg);
        }
}
