/*
 * Locates and streams a package described by its meta info, choosing for each source between a Br
 * variant named by the compressed md5 and a plain one named by the regular md5. Local checks and
 * loads go through MetaPackageManager files and prefer the Br file only while BrFeature allows it.
 * Asset checks and loads scan the app's bundled "joli_inside/<id>/" folder, and preloads stream
 * from the network. Each load method builds a loader from the chosen path, md5, size and Br flag,
 * starts it, and returns its cancel handle.
 */
package packages;

import android.text.TextUtils;

import app.config.SdkInfo;
import app.config.ServerUrls;
import launch.LaunchContext;
import app.logging.AppLogger;
import app.pkg.AssetPkgStreamLoader;
import app.pkg.LocalPkgStreamLoader;
import app.pkg.NetStreamLoader;

import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import java.io.File;
import java.io.IOException;

public class PackageModuleImpl implements IPackageModule {
    @Override
    public boolean checkLocalPackage(LaunchContext launchContext, IMetaModule.MetaInfo metaInfo) {
        // The Br file is looked for only while the flag is on; when the flag is off or that file
        // is absent, the answer rests on the plain md5 file alone.
        if (BrFeature.isBrEnabled()){
            File brFile = MetaPackageManager.getPackageFile(metaInfo.getId(), metaInfo.getJPkgFileCompressMd5());
            if (brFile.exists()){
                return true;
            }
        }
        File file = MetaPackageManager.getPackageFile(metaInfo.getId(), metaInfo.getMd5());
        return file.exists();
    }

    @Override
    public boolean verifyPackage(LaunchContext launchContext, IMetaModule.MetaInfo metaInfo) {
        // A package counts as bundled only when the preload module knows its id; the asset listing
        // is not consulted otherwise.
        boolean hasPreload = IPreloadModule.get().hasPreload(metaInfo.getId());
        if (!hasPreload){
            return false;
        }
        try {
            String dir = "joli_inside/" + metaInfo.getId() + "/";
            String list[] = SdkInfo.getContext().getAssets().list(dir);
            if (list != null) {
                // Either file name counts, whatever BrFeature says; a listing failure is logged
                // and reported as false.
                for (String s : list) {
                    if (s.equals("main-" + metaInfo.getJPkgFileCompressMd5() + ".jpkg")){
                        return true;
                    }
                    else if(s.equals("main-" + metaInfo.getMd5() + ".jpkg")){
                        return true;
                    }
                }
            }
        }
        catch (IOException e){
            AppLogger.warn("PackageModuleImpl", "hasInsidePkg fail:" + e);
        }
        return false;
    }

    @Override
    public JoliCancelAble loadRemotePackage(LaunchContext launchContext, IMetaModule.MetaInfo metaInfo, IPkgStreamLoader.PkgLoadListener listener) {
        // The empty path and the plain md5 remain when no asset matches or the listing fails, and
        // the loader is still started with them.
        String fp = "";
        String md5 = metaInfo.getMd5();
        boolean isBr = false;
        try {
            String dir = "joli_inside/" + metaInfo.getId() + "/";
            String list[] = SdkInfo.getContext().getAssets().list(dir);
            if (list != null) {
                // The first listed entry matching either name wins, so the Br file is chosen only
                // when it is listed before the plain one.
                for (String s : list) {
                    if (s.equals("main-" + metaInfo.getJPkgFileCompressMd5() + ".jpkg")){
                        fp = dir + "main-" + metaInfo.getJPkgFileCompressMd5() + ".jpkg";
                        isBr = true;
                        // The Br file is checked against its own md5, not the plain one.
                        md5 = metaInfo.getJPkgFileCompressMd5();
                        break;
                    }
                    else if(s.equals("main-" + metaInfo.getMd5() + ".jpkg")){
                        fp = dir + "main-" + metaInfo.getMd5() + ".jpkg";
                        break;
                    }
                }
            }
        }
        catch (IOException e){
            AppLogger.warn("PackageModuleImpl", "hasInsidePkg fail:" + e);
        }
        return new AssetPkgStreamLoader(metaInfo.getId(), metaInfo.getVersion(), fp, md5, isBr).startLoadInsidePkg(listener);
    }

    @Override
    public JoliCancelAble loadLocalPackage(LaunchContext launchContext, IMetaModule.MetaInfo metaInfo, IPkgStreamLoader.PkgLoadListener listener) {
        // The plain file is the default, and it is used without an existence check when the flag
        // is off or the Br file is missing.
        File file = MetaPackageManager.getPackageFile(metaInfo.getId(), metaInfo.getMd5());
        boolean isBr = false;
        String brMd5 = metaInfo.getMd5();
        long brSize = metaInfo.getPackageSize();
        if (BrFeature.isBrEnabled()){
            File brFile = MetaPackageManager.getPackageFile(metaInfo.getId(), metaInfo.getJPkgFileCompressMd5());
            if (brFile.exists()){
                file = brFile;
                isBr = true;
                brMd5 = metaInfo.getJPkgFileCompressMd5();
                // Md5 and size switch together with the file, so the loader checks the Br file
                // against its own values.
                brSize = metaInfo.getJPkgFileCompressSize();
            }
            else {
                AppLogger.warn("PackageModuleImpl", "useBR but local BR file not exist down grade to common pkg");
                isBr = false;
            }
        }
        return new LocalPkgStreamLoader(file, metaInfo.getId(), metaInfo.getVersion(), brMd5, brSize, isBr)
                .startLoadPkg(listener);
    }

    @Override
    public JoliCancelAble preloadPackage(LaunchContext launchContext, IMetaModule.MetaInfo metaInfo, IPkgStreamLoader.PkgLoadListener listener) {
        // The URL passes through ServerUrls.rewriteOssUrl in both branches before use.
        String indexFp = ServerUrls.rewriteOssUrl(metaInfo.getPackageUrl());
        String md5 = metaInfo.getMd5();
        boolean isBr = false;
        long pkgSize = metaInfo.getPackageSize();
        if (BrFeature.isBrEnabled()){
            // Both the Br path and its md5 must be non-empty; otherwise the plain URL, md5 and
            // size are kept even with the flag on.
            if (!TextUtils.isEmpty(metaInfo.getJPkgFileCompressPath()) && !TextUtils.isEmpty(metaInfo.getJPkgFileCompressMd5())){
                indexFp = ServerUrls.rewriteOssUrl(metaInfo.getJPkgFileCompressPath());
                md5 = metaInfo.getJPkgFileCompressMd5();
                isBr = true;
                pkgSize = metaInfo.getJPkgFileCompressSize();
            }
        }
        AppLogger.info("PackageModuleImpl", "using br:" + isBr + ",fp:" + indexFp + " ,md5:" + md5);
        NetStreamLoader netStreamLoader = new NetStreamLoader(metaInfo.getId(), metaInfo.getVersion(),
                md5, indexFp,
                pkgSize, "index.html", isBr);
        // Taken before the load starts, so the logged cost covers setup as well as the download up
        // to the first entry.
        long start = System.currentTimeMillis();
        // The wrapper forwards every callback unchanged and only adds a timing log when the entry
        // arrives.
        return netStreamLoader.startLoad(new IPkgStreamLoader.PkgLoadListener() {
            @Override
            public void onDownloadProgress(float progress) {
                listener.onDownloadProgress(progress);
            }

            @Override
            public void onHeaderLoaded(IPkgStreamLoader.PackageHeader header) {
                listener.onHeaderLoaded(header);
            }

            @Override
            public void onLoadProgress(float progress) {
                listener.onLoadProgress(progress);
            }

            @Override
            public void onEntryLoaded(IPkgStreamLoader.PkgEntry pkgEntry) {
                AppLogger.info("PackageModuleImpl", "onPkgLoadComplete" + metaInfo.getId() + " cost:" + (System.currentTimeMillis() - start));
                listener.onEntryLoaded(pkgEntry);
            }

            @Override
            public void onPackageLoaded(IPkgStreamLoader.PackageHeader packageHeader) {
                listener.onPackageLoaded(packageHeader);
            }

            @Override
            public void onPackageReady(IPackageModule.PackageSource packageSource) {
                listener.onPackageReady(packageSource);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }
}
