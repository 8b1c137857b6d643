/*
 * Keeps a local cache of packages keyed by mpId under the SDK files directory. Each package lives
 * at local/<mpId>/meta.json plus local/<mpId>/pkg/<md5>.jpkg, and a separate tmp folder sits
 * beside them. Meta info is fetched over the network and saved to meta.json, while package files
 * come from the downloader or from a stream-loaded file copied in and checked by MD5.
 * listLocalPackageIds reports only ids whose meta names an existing package file. scheduleClean
 * clears tmp and then evicts the least recently modified packages beyond the limit, skipping ids
 * the checker reports alive or that a keep list names.
 */
package packages;

import android.text.TextUtils;

import app.archive.FileUtil;
import app.archive.Md5Util;

import app.logging.AppLogger;
import app.prefs.PreferenceStores;
import app.settings.SettingsManager;
import app.network.DownloadListener;
import app.network.Downloader;
import app.network.NetworkApi;
import app.network.NetworkResponse;
import app.pkg.NetStreamLoader;
import analytics.MiniAppStats;
import core.SdkContext;
import executor.BackgroundExecutor;
import app.url.UrlResolver;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.SdkInfo;

public abstract class MetaPackageManager {
    private static final String TAG = "JoliMetaPkg";
    private static final String CACHE_CONFIG_KEY = "cache_config";

    /**
     * Cache settings built once by getCacheConfig and shared by every caller; no field can be
     * reassigned after construction.
     */
    public static class CacheConfig {
        public CacheConfig(int maxCount,
                           boolean wifiOnly,
                           long maxDownloadSize,
                           List keepMpIdList){
            this.maxCount = maxCount;
            this.wifiOnly = wifiOnly;
            this.maxDownloadSize = maxDownloadSize;
            this.keepMpIdList = keepMpIdList;
        }

        private final int maxCount;
        private final boolean wifiOnly;
        private final long maxDownloadSize;

        public int getMaxCount(){
            return maxCount;
        }

        /**
         * Ids exempt from cleanup; cleanLocalPackages matches them exactly, case-sensitively,
         * unlike the preference-stored list.
         */
        private final List keepMpIdList;
    }

    /**
     * Evicts old packages until the count is within the limit. A package's age is the newest
     * modification time found recursively among its folder's entries, ignoring meta.json, so a
     * meta refresh alone does not make a package look recent. Folders with no other entries stay
     * at -1 and are left out entirely, neither counted nor deleted.
     */
    private static void cleanLocalPackages(PkgAliveChecker checker){
        File localDir = getLocalDir();
        String[] dirArray = localDir.list();
        if (dirArray != null && dirArray.length > 0){
            List<String> mpIdList = Arrays.asList(dirArray);
            List<LocalPkgInfo> pkgInfoList = new ArrayList<>();
            for (String mpId : mpIdList) {
                File dir = new File(localDir.getAbsolutePath() + "/" + mpId);
                if (dir.exists()) {
                    // -1 means no datable file was found; only positive times put the package in
                    // the list.
                    long lastModifiedTime = -1;
                    // 找出最新的文件
                    String[] arr = dir.list();
                    if (arr != null){
                        for (String fileName : arr) {
                            //配置更新文件不用搜索
                            if (fileName.equals("meta.json")) continue;
                            File subFile = new File(dir + "/" + fileName);
                            long subFileLastModifiedTime = FileUtil.lastModifiedRecursive(subFile);
                            if (subFileLastModifiedTime > lastModifiedTime) {
                                lastModifiedTime = subFileLastModifiedTime;
                            }
                        }
                    }
                    if (lastModifiedTime > 0) {
                        pkgInfoList.add(new LocalPkgInfo(mpId, lastModifiedTime));
                    }
                }
            }
            // Ascending order puts the oldest package first, so eviction starts from the least
            // recently modified one.
            Collections.sort(pkgInfoList, new Comparator<LocalPkgInfo>() {
                @Override
                public int compare(LocalPkgInfo mpInfo1, LocalPkgInfo mpInfo2) {
                    return Long.compare(mpInfo1.lastModifiedTime, mpInfo2.lastModifiedTime);
                }
            });

            //判断数量是否超出限制
            int maxCnt = getCacheConfig().getMaxCount();
            // Example: 105 dated packages and a limit of 100 give 5 deletions. At or under the
            // limit the value is zero or negative, and the loop returns on its first pass.
            int needToCleanCount = pkgInfoList.size() - maxCnt;
            AppLogger.info(TAG, "local pkg size:" + pkgInfoList.size());
            JSONArray keepMpIdArray = PreferenceStores.main().getJsonArray("keepCacheMpIdList", new JSONArray());
            int cleanCount = 0;
            for (int index = 0; index < pkgInfoList.size(); index++){
                LocalPkgInfo item = pkgInfoList.get(index);
                // Only real deletions count toward the target, so alive or kept packages are
                // skipped and the scan moves on to newer ones. If too few packages can be deleted,
                // the loop ends having removed fewer than the target.
                if (cleanCount >= needToCleanCount){
                    AppLogger.info(TAG, "end clean:" + cleanCount +
                            " to delete count:" + needToCleanCount);
                    return;
                } else {
                    AppLogger.info(TAG, "prepare to clean: " + item.mpId + ", " +
                            item.lastModifiedTime);
                    // 判断当前mp是否存活
                    if (!checker.isAlive(item.mpId)){
                        AppLogger.info(TAG, "mpId: " + item.mpId + " is not alive, try clean " + cleanCount);
                        // There are two keep lists: the one from settings is matched exactly, and
                        // the one saved by setKeepMpIds is matched ignoring case.
                        boolean bContains = getCacheConfig().keepMpIdList.contains(item.mpId);
                        if (!bContains){
                            //检查sp里存储的列表
                            if (keepMpIdArray.length() > 0){
                                for (int i = 0 ; i < keepMpIdArray.length(); i++){
                                    String mpId = keepMpIdArray.optString(i);
                                    if (item.mpId.equalsIgnoreCase(mpId)){
                                        bContains = true;
                                    }
                                }
                            }
                        }
                        if (!bContains){
                            // Only the pkg subfolder is deleted, so meta.json survives. When
                            // nothing else remains in the folder, it is dated -1 and skipped on
                            // later runs.
                            File file = getPackageDir(item.mpId);
                            FileUtil.deleteRecursively(file);
                            cleanCount++;
                        } else {
                            AppLogger.info(TAG, "keep mpid:" + item.mpId);
                        }
                    } else {
                        AppLogger.info(TAG, "mpId: " + item.mpId + " is alive, skip clean");
                    }
                }
            }
        }
    }

    /**
     * Runs only while NetStreamLoader.instanceCount is zero, and checks that count again just
     * before the rename. The tmp folder is renamed to tmp_<start millis> so getTmpDir can create a
     * fresh one. The sweep below then deletes the renamed folder along with any other sibling
     * whose name starts with "tmp_".
     */
    private static void cleanTmpDir(){
        if (NetStreamLoader.instanceCount == 0){
            long start = System.currentTimeMillis();
            File tmpFile = getTmpDir();
            AppLogger.info(TAG, "tryCleanPackage tmpDir: " + tmpFile.getAbsolutePath());
            String[] files = tmpFile.list();
            if(files!=null && files.length>0){
                //重命名再删除
                if (NetStreamLoader.instanceCount == 0){
                    tmpFile.renameTo(new File(tmpFile.getAbsolutePath() + "_" + start));
                }
                AppLogger.info(TAG, "clear tmp dir cost: " + (System.currentTimeMillis() - start) + " ms");
            }
            //额外清理tmp相关残留文件
            File parent = tmpFile.getParentFile();
            if (parent != null) {
                File[] children = parent.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (child.getName().startsWith("tmp_")) {
                            FileUtil.deleteRecursively(child);
                            AppLogger.info(TAG, "delete tmp file: " + child.getAbsolutePath() + " ");
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the class, a lock shared with renameFile and saveLocalMeta. Copies the
     * stream-loaded file to pkg/<md5>.jpkg and recomputes the copy's MD5. A copy whose MD5 differs
     * from the expected one is deleted rather than left under that name.
     */
    public static synchronized void copyToLocalPackage(String mpId, String fileMd5, File streamLoadFile) {
        File packageFile = getPackageFile(mpId, fileMd5);
        FileUtil.copyFile(streamLoadFile, packageFile, true);
        String copyMd5 = Md5Util.fileMd5(packageFile);
        if (!fileMd5.equals(copyMd5)) {
            AppLogger.warn(TAG, "copyToLocalPkgFile fail: md5 not match, current: "
                    + copyMd5 + ", should be: " + fileMd5 + " , " + Md5Util.fileMd5(streamLoadFile)  + " delete file: " + packageFile.getAbsolutePath());
            packageFile.delete();
        }
    }

    public static void downloadPackage(String mpId, JoliCallback callback) {
        // Only completion and failure reach the callback. Start and progress are ignored.
        Downloader.download(mpId, null, new DownloadListener() {
            @Override
            public void onComplete(File resultFile) {
                callback.onResult(JoliResult.success(resultFile));
            }

            @Override
            public void onProgress(long downloadSize, long totalSize) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String failCode, String failMsg) {
                callback.onResult(JoliResult.fail(failCode, failMsg, null));
            }
        });
    }

    /**
     * Lists, in sorted order, the ids of local packages that look complete. A folder counts only
     * if its meta.json exists and parses, gives a non-empty id and compressed-file MD5, and the
     * pkg/<md5>.jpkg it names exists. An error reading one folder is logged and skips just that
     * folder. A missing or empty local folder gives an empty immutable list.
     */
    public static List listLocalPackageIds() {
        File localDir = new File(getRootDir().getAbsolutePath() + "/local");
        if (localDir.exists() && localDir.isDirectory()) {
            File[] packageDirs = localDir.listFiles();
            if (packageDirs != null && packageDirs.length != 0) {
                List list = new ArrayList();

                for (File packageDir : packageDirs) {
                    if (packageDir.isDirectory()) {
                        File metaFile = new File(packageDir, "meta.json");
                        if (!metaFile.exists()) {
                            AppLogger.warn("JoliMetaPkg", "skip local mpId " + packageDir.getName() + ": meta file not exist");
                        } else {
                            try {
                                String metaContent = FileUtil.readString(metaFile);
                                IMetaModule.MetaInfo metaInfo = IMetaModule.MetaInfo.parseFromString(metaContent);
                                if (metaInfo == null) {
                                    AppLogger.warn("JoliMetaPkg", "skip local mpId " + packageDir.getName() + ": meta parse failed");
                                } else {
                                    String folderMpId = packageDir.getName();
                                    String metaMpId = metaInfo.getId();
                                    if (metaMpId.isEmpty()) {
                                        AppLogger.warn("JoliMetaPkg", "skip local mpId " + folderMpId + ": empty meta id");
                                    } else {
                                        // A folder whose name differs from the meta id is still
                                        // accepted. Both the package-file lookup and the returned
                                        // id use the meta id, not the folder name.
                                        if (!folderMpId.equals(metaMpId)) {
                                            AppLogger.warn("JoliMetaPkg", "mpId mismatch, folder=" + folderMpId + ", meta=" + metaMpId);
                                        }

                                        String fileMd5 = metaInfo.getJPkgFileCompressMd5();
                                        if (TextUtils.isEmpty(fileMd5)) {
                                            AppLogger.warn("JoliMetaPkg", "skip local mpId " + folderMpId + ": empty md5");
                                        } else {
                                            File pkgFile = getPackageFile(metaMpId, fileMd5);
                                            if (!pkgFile.exists()) {
                                                AppLogger.warn("JoliMetaPkg", "skip local mpId " + folderMpId + ": pkg file missing for md5 " + fileMd5);
                                            } else {
                                                list.add(metaMpId);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.error("JoliMetaPkg", "skip local mpId " + packageDir.getName() + ": read meta failed " + e.getMessage(), e);
                            }
                        }
                    }
                }

                Collections.sort(list);
                return list;
            } else {
                return Collections.emptyList();
            }
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Built lazily by getCacheConfig and never reset, so settings changed after the first read are
     * not seen while the process runs.
     */
    private static volatile MetaPackageManager.CacheConfig cacheConfig = null;

    /**
     * Double-checked locking on the volatile field builds the config once. Without settings the
     * defaults are 100 packages, wifiOnly false, maxDownloadSize 0 and an empty keep list.
     * wifiOnly is true only when the setting equals 1.
     */
    public static MetaPackageManager.CacheConfig getCacheConfig() {
        if (cacheConfig == null) {
            synchronized(MetaPackageManager.class) {
                if (cacheConfig == null) {
                    JSONObject cacheConfigJson = SettingsManager.getInstance().getSettings(CACHE_CONFIG_KEY, null);
                    int maxCachedMpPkgCount = 100;
                    if (cacheConfigJson != null) {
                        maxCachedMpPkgCount = cacheConfigJson.optInt("maxCachedMpPkgCount", 100);
                    }

                    AppLogger.info("JoliMetaPkg", "cacheConfig maxCachedMpPkgCount=" + maxCachedMpPkgCount);
                    boolean wifiOnly = cacheConfigJson != null && cacheConfigJson.optInt("wifiOnly", 0) == 1;
                    long maxDownloadSize = cacheConfigJson != null ? cacheConfigJson.optLong("maxDownloadSize", 0L) : 0L;
                    JSONArray jsonArray = cacheConfigJson != null ? cacheConfigJson.optJSONArray("keepMpIdList") : null;
                    List list = new ArrayList();
                    if (jsonArray != null) {
                        for(int i = 0; i < jsonArray.length(); ++i) {
                            String v = jsonArray.optString(i);
                            if (v != null) {
                                list.add(v);
                            }
                        }

                    }

                    cacheConfig = new MetaPackageManager.CacheConfig(maxCachedMpPkgCount, wifiOnly, maxDownloadSize, list);
                }
            }
        }

        return cacheConfig;
    }

    /**
     * Unlike getRootDir and getTmpDir, this does not create the local, per-id or pkg folders;
     * ensurePackageDir creates the pkg folder.
     */
    public static File getLocalDir() {
        return new File(getRootDir().getAbsolutePath() + "/local/");
    }

    public static File getLocalMetaFile(String mpId) {
        return new File(getRootDir().getAbsolutePath() + "/local/" + mpId + "/" + "meta.json");
    }

    /**
     * For example, mpId "a" and md5 "m" give <root>/local/a/pkg/m.jpkg. The _downloading and
     * _stream_loading variants below sit beside it in the same folder.
     */
    public static File getPackageFile(String mpId, String md5) {
        return new File(getPackageDir(mpId).getAbsolutePath() + "/" + md5 + ".jpkg");
    }

    public static File getPackageDir(String mpId) {
        return new File(getRootDir().getAbsolutePath() + "/local/" + mpId + "/pkg/");
    }

    public static File getDownloadingFile(String mpId, String md5) {
        return new File(getPackageDir(mpId).getAbsolutePath() + "/" + md5 + "_downloading.jpkg");
    }

    public static File getStreamLoadingFile(String mpId, String md5) {
        return new File(getPackageDir(mpId).getAbsolutePath() + "/" + md5 + "_stream_loading.jpkg");
    }

    public static File ensurePackageDir(String mpId) {
        File mpDir = getPackageDir(mpId);
        if (!mpDir.exists()) {
            mpDir.mkdirs();
        }

        return mpDir;
    }

    /**
     * Every path helper goes through here, so calling any of them creates the root folder as a
     * side effect.
     */
    public static File getRootDir() {
        File rootDir = new File(SdkInfo.getSdkFilesDir().getAbsolutePath() + "/mta_pkg/");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        return rootDir;
    }

    public static File getTmpDir() {
        File tmpDir = new File(getRootDir().getAbsolutePath() + "/tmp/");
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        return tmpDir;
    }

    /**
     * The callback is invoked from the task handed to BackgroundExecutor, not directly on the
     * calling thread.
     */
    public static void getMetaInfoAsync(final String pkgName, final String source, final JoliCallback callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(MetaPackageManager.getMetaInfo(pkgName, source));
            }
        });
    }

    public static JoliResult getMetaInfo(String mpId, String source) {
        String url = UrlResolver.getMetaUrl(mpId);
        return requestMetaInfo(url, source);
    }

    /**
     * The source is sent in the x-joli-source header. The result succeeds only when the HTTP call
     * succeeds, the body's code equals SUCCESS ignoring case, and its data parses; the parsed meta
     * is written to meta.json before returning. A non-SUCCESS code maps to META_INVALID and an
     * HTTP failure to META_REQUEST_FAILED. Any exception, including a body with no code field,
     * maps to META_PARSE_FAILED.
     */
    public static JoliResult requestMetaInfo(String url, String source) {
        Map header = new HashMap();
        header.put("x-joli-source", source);

        try {
            NetworkResponse response = NetworkApi.request(url, header);
            if (response.isSuccess()) {
                AppLogger.info("JoliMetaPkg", "request meta info result: " + response.getBodyString());
                JSONObject object = response.toJson();
                String code = object.getString("code");
                if ("SUCCESS".equalsIgnoreCase(code)) {
                    IMetaModule.MetaInfo metaInfo = IMetaModule.MetaInfo.parseFromPackageInfo(object.getJSONObject("data"));
                    if (metaInfo == null) {
                        return JoliResult.fail("FAIL_PARSE_META", "metaInfo is null", null);
                    } else {
                        saveLocalMeta(metaInfo);
                        return JoliResult.success(metaInfo);
                    }
                } else {
                    IMetaModule.MetaError error = IMetaModule.MetaError.META_INVALID;
                    return JoliResult.fail(error.getCode(), error.getMsg() + "," + object.opt("message"), null);
                }
            } else {
                AppLogger.warn("JoliMetaPkg", "request meta info failed: " + response.getStatusCode() + "," + response.getBodyString());
                IMetaModule.MetaError error = IMetaModule.MetaError.META_REQUEST_FAILED;
                return JoliResult.fail(error.getCode(), error.getMsg() + "," + response.getStatusCode() + "," + response.getBodyString(), null);
            }
        } catch (Exception e) {
            IMetaModule.MetaError error = IMetaModule.MetaError.META_PARSE_FAILED;
            AppLogger.error("JoliMetaPkg", "request meta info failed: " + e.getMessage(), e);
            return JoliResult.fail(error.getCode(), error.getMsg() + "," + e.getMessage(), null);
        }
    }

    /**
     * A failed rename is only logged, so callers get no signal that src was not moved.
     */
    public static synchronized void renameFile(File src, File dest) {
        boolean renameSuccess = src.renameTo(dest);
        if (!renameSuccess) {
            AppLogger.error("JoliMetaPkg", "rename:" + renameSuccess);
        }

    }

    private static List keepCacheMpIds;
    /**
     * Stores the ids under keepCacheMpIdList in the main preference store, where
     * cleanLocalPackages reads them. Each call replaces the whole stored list.
     */
    public static void setKeepMpIds(List keepMpIdList) {
        keepCacheMpIds = keepMpIdList;
        //写入sp
        JSONArray array = new JSONArray();
        for (int i = 0; i < keepMpIdList.size(); i++){
            Object mpId = keepMpIdList.get(i);
            array.put(mpId);
        }
        PreferenceStores.main().putJsonArray("keepCacheMpIdList", array);
    }

    /**
     * Runs tmp cleanup and then package eviction as one background task. Any Throwable is logged
     * and reported, so a failure in cleanTmpDir also skips the package step.
     */
    public static void scheduleClean(PkgAliveChecker checker) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanTmpDir();
                    cleanLocalPackages(checker);
                } catch (Throwable e) {
                    AppLogger.error("JoliMetaPkg", "tryCleanPackage error " + e, e);
                    MiniAppStats.reportException(app.config.AnalyticsEvent.current(), "clean_pkg_exception", e.toString());
                }

            }
        });
    }

    /**
     * Replaces local/<id>/meta.json with the meta's JSON, creating the folder first. A write
     * failure is only logged, and because the old file was already deleted, the id may be left
     * without a readable meta file, which listLocalPackageIds then skips.
     */
    public static synchronized void saveLocalMeta(IMetaModule.MetaInfo metaInfo) {
        File localMetaFile = getLocalMetaFile(metaInfo.getId());
        if (localMetaFile.exists()) {
            localMetaFile.delete();
        }

        File metaDir = localMetaFile.getParentFile();
        if (metaDir != null) {
            metaDir.mkdirs();
        }

        try {
            FileUtil.writeString(localMetaFile, metaInfo.toJson().toString());
        } catch (Exception e) {
            AppLogger.error("JoliMetaPkg", "updateLocalMetaFile failed " + e, e);
        }

    }

    /**
     * Supplied by callers of scheduleClean; returning true keeps that package from being deleted
     * in the current pass.
     */
    public interface PkgAliveChecker {
        boolean isAlive(String mpId);
    }
}
