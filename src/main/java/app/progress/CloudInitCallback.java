/*
 * Runs when cloud data init reports and moves the launch on to package loading, whether the sync
 * succeeded or failed. It records the sync timing and outcome, then starts the package load and
 * stores its cancel handle in the slot shared through the MetaLoadCallback.
 */
package app.progress;

import analytics.MiniAppStats;

import android.os.SystemClock;

import app.sdk.bridge.LoginManager;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;

class CloudInitCallback implements LoginManager.LoginCallback {
    final MetaLoadCallback metaLoad;
    final long startTime;
    final IMetaModule.MetaInfo meta;

    CloudInitCallback(MetaLoadCallback metaLoad, long startTime, IMetaModule.MetaInfo meta) {
        this.metaLoad = metaLoad;
        this.startTime = startTime;
        this.meta = meta;
    }

    @Override
    public void onResult(JoliResult joliResult) {
            metaLoad.progress.submitBaseProgress(LaunchProgress.CLOUD_DATA_INIT_END);
            MiniAppStats.reportCloudSyncResult(metaLoad.launchContext.event,
                    SystemClock.elapsedRealtime() - startTime,
                    joliResult.isSuccess(),
                    joliResult.getMessage());
            metaLoad.progress.submitBaseProgress(LaunchProgress.PKG_HEAD_LOAD_START);
            // This check only feeds the from_local analytics extra; loadPackage repeats it to
            // choose a loader.
            final boolean fromLocal = IPackageModule.get().checkLocalPackage(metaLoad.launchContext, meta);
            metaLoad.launchContext.event.putExtra("from_local", MiniAppStats.boolToInt(fromLocal));
            MiniAppStats.reportPkgLoadStart(metaLoad.launchContext.event);
            final long start_pkg = SystemClock.elapsedRealtime();
            // Slot 0 is what the cancel wrapper from runLaunch cancels; before this line runs,
            // cancelling a launch has nothing to stop.
            metaLoad.cancelables[0] = LaunchModuleImpl.loadPackageFor(metaLoad.owner,metaLoad.launchContext, meta, new PkgStreamCallback(this,start_pkg));
        }
}
