/*
 * Downloads one mini-program package ahead of time, resuming a partial download and capping how
 * many bytes are fetched. A caller runs execute() on a worker thread, which runs preload():
 * config, storage and meta checks first, then an HTTP Range request for the missing bytes,
 * appended to a downloading file. When the whole package arrives, its md5 is checked and the file
 * is renamed to the final package file. cancel() may be called from another thread and shares the
 * cancelled, running and connection fields with the worker. Tasks sort by priority level, then by
 * creation time.
 */
package app.preload;

import packages.MetaPackageManager;

import packages.BrFeature;

import app.archive.IoUtil;
import app.archive.Md5Util;
import app.archive.StorageUtil;

import app.jsbridge.MpIconUtils;

import app.config.ServerUrls;
import app.config.SdkInfo;

import app.image.BitmapLoader;

import app.logging.AppLogger;

import app.network.HttpDnsClient;
import app.network.NetworkApi;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavivel.android.sdk.platform.api.PreloadConfig;
import com.quavivel.android.sdk.platform.api.Priority;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IMetaModule;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class PkgPreloadTask implements Comparable {
    /**
     * Package name that every task skips in preload(); shared by all instances and replaced
     * through setIgnoredMpid.
     */
    private static volatile String ignoredMpid;
    /**
     * Tie-breaker in compareWith, so that of two tasks with equal priority the one built first
     * sorts first.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Connection currently in use, published so cancel() on another thread can disconnect it;
     * cleared in preload()'s finally block.
     */
    private HttpURLConnection connection;
    /**
     * Only ever set to true, by cancel(), so a cancelled instance stops at its next check and
     * never downloads again.
     */
    private volatile boolean cancelled = false;
    private final Priority priority;
    private final String pkgName;
    /**
     * True while execute() is running; cancel() keeps waiting until this turns false.
     */
    private volatile boolean running = false;

    public PkgPreloadTask(String mpName, Priority priority) {
        this.priority = priority;
        this.pkgName = mpName;
    }

    /**
     * Reports whether the final, verified package file for this md5 is already on disk, in which
     * case downloading is pointless.
     */
    private boolean hasCachedFile(String targetMd5) {
        return MetaPackageManager.getPackageFile(getPkgName(), targetMd5).exists();
    }

    /**
     * Opens a ranged GET for bytes [start, end). The Range header is inclusive, so start 0 and end
     * 1000 send "bytes=0-999". Only a 206 reply is accepted: a full-body 200 would not line up
     * with the file offset the caller seeks to. On any failure the connection is disconnected and
     * null is returned, so the caller can retry through another route.
     */
    private HttpURLConnection setupConnection(String packageUrl, boolean httpDns, long start, long end) {
        HttpURLConnection conn = null;
        try {
            if (httpDns) {
                conn = HttpDnsClient.openConnection(packageUrl);
            } else {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL(packageUrl)).openConnection());
            }
            // Stored before connect() so that cancel() can break a connect or read that is
            // blocking.
            this.connection = conn;
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Range", "bytes=" + start + "-" + (end - 1));
            // Asks for an uncompressed body so that the bytes read match the byte range and file
            // offsets exactly.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            int resCode = conn.getResponseCode();
            AppLogger.info("PkgPreloadTask", withPrefix("Content-Range: " + conn.getHeaderField("Content-Range")));
            if (resCode == 206) {
                return conn;
            }
            throw new IOException("HTTP error code: " + resCode);
        } catch (Throwable t) {
            AppLogger.error("PkgPreloadTask", "setup conn failed:" + t, t);
            if (conn != null) {
                IoUtil.disconnect(conn);
            }
            return null;
        }
    }

    /**
     * Runs a chain of gates in which any failed check simply returns. It then downloads, and then
     * verifies and promotes the file. The finally block always resets running and connection,
     * which is what lets cancel() return.
     */
    private void preload() {
        boolean useBr = true;
        AppLogger.info("PkgPreloadTask", withPrefix("prepare to predownload.."));
        PreloadConfig preloadConfig = IPreloadModule.get().getPreloadController().getPreloadConfig();
        // A wifiOnly value of 1 means downloading only on Wi-Fi.
        if (preloadConfig.getWifiOnly() == 1 && !NetworkApi.getNetworkState().isWifi()) {
            AppLogger.warn("PkgPreloadTask", withPrefix("skipped by wifiOnly "));
            return;
        }
        float availableRatio = StorageUtil.getAvailableRatio();
        AppLogger.info("PkgPreloadTask", "storage status: storageAvailPercent:" + availableRatio + ",availSize:" + StorageUtil.getAvailableBytes() / 1024.0f / 1024.0f);
        // Skips when less than 10% of storage is free.
        if (availableRatio < 0.1f) {
            AppLogger.warn("PkgPreloadTask", withPrefix("skip storage low: " + availableRatio));
            return;
        }
        if (getPkgName().equals(ignoredMpid)) {
            AppLogger.warn("PkgPreloadTask", withPrefix("skip ignore mpid "));
            return;
        }
        // Uses meta the preload module already holds first, and only then asks the package manager
        // for it.
        IMetaModule.MetaInfo meta = IPreloadModule.get().findMetaByName(getPkgName());
        if (meta == null) {
            JoliResult metaRet = MetaPackageManager.getMetaInfo(this.pkgName, SdkInfo.getConfig().getSource());
            if (metaRet.isSuccess()) {
                meta = (IMetaModule.MetaInfo) metaRet.getData();
            }
        }
        if (isCancelled()) {
            AppLogger.warn("PkgPreloadTask", withPrefix("canceled after mete"));
            return;
        }
        if (meta == null) {
            AppLogger.warn("PkgPreloadTask", withPrefix("prepare meta info fail"));
            return;
        }
        BitmapLoader.getInstance(SdkInfo.getContext()).fetchImage(meta.getIcon(), MpIconUtils.getIconFileName(this.pkgName), null);
        long size = meta.getPackageSize();
        String md5 = meta.getMd5();
        String path = ServerUrls.rewriteOssUrl(meta.getPackageUrl());
        // The compressed variant is used only when the feature is on and its md5 and path are both
        // present. The md5, size and path are swapped together so the later checks match the file
        // actually fetched.
        if (BrFeature.isBrEnabled() && !TextUtils.isEmpty(meta.getJPkgFileCompressMd5()) && !TextUtils.isEmpty(meta.getJPkgFileCompressPath())) {
            md5 = meta.getJPkgFileCompressMd5();
            size = meta.getJPkgFileCompressSize();
            path = meta.getJPkgFileCompressPath();
        } else {
            useBr = false;
        }
        AppLogger.info("PkgPreloadTask", withPrefix("preload useBR:" + useBr + "," + meta.getName()));
        // 104857600 bytes is 100 MiB; larger packages are never preloaded.
        if (size > 104857600L) {
            AppLogger.warn("PkgPreloadTask", withPrefix("big file not download:" + size));
            return;
        }
        InputStream in = null;
        RandomAccessFile raf = null;
        HttpURLConnection conn = null;
        File file = null;
        try {
            int maxDownloadSize = preloadConfig.getPreloadMaxSize();
            long fileOriginalTotal = size;
            // A configured maximum of 0 turns preloading off.
            if (maxDownloadSize == 0) {
                AppLogger.warn("PkgPreloadTask", withPrefix("max download config size 0"));
                return;
            }
            File pkgDir = MetaPackageManager.ensurePackageDir(meta.getId());
            if (!pkgDir.exists()) {
                AppLogger.warn("PkgPreloadTask", withPrefix("get pkg base dir fail"));
                return;
            }
            if (hasCachedFile(md5)) {
                AppLogger.debug("PkgPreloadTask", withPrefix("no need to preload,already exist."));
                return;
            }
            file = MetaPackageManager.getDownloadingFile(this.pkgName, md5);
            if (!file.exists()) {
                file.createNewFile();
            }
            // The bytes already in the downloading file become the resume offset.
            long pkgFileDownloadStart = file.length();
            if (pkgFileDownloadStart >= maxDownloadSize) {
                AppLogger.info("PkgPreloadTask", withPrefix("pkg file already reach max download size"));
                return;
            }
            // A size of 0 or less is treated as unknown, so the completeness shortcut only applies
            // when the total is known.
            if (fileOriginalTotal > 0 && pkgFileDownloadStart >= fileOriginalTotal) {
                AppLogger.info("PkgPreloadTask", withPrefix("pkg file already complete by size, skip connect"));
                return;
            }
            if (isCancelled()) {
                AppLogger.warn("PkgPreloadTask", withPrefix("cancel preload before setup conn"));
                return;
            }
            AppLogger.info("PkgPreloadTask", withPrefix("start preload file.from start:" + pkgFileDownloadStart));
            // Download no further than the configured maximum size.
            long pkgFileDownloadEnd = fileOriginalTotal;
            // For example, with a total of 5,000,000, a maximum of 2,000,000 and 500,000 bytes on
            // disk, the request is bytes=500000-1999999.
            if (fileOriginalTotal >= maxDownloadSize) {
                pkgFileDownloadEnd = maxDownloadSize;
            }
            if (size > 104857600L) {
                if (!path.contains("joli_cf_cache_bypass=1")) {
                    if (path.contains("?")) {
                        path = path + "&joli_cf_cache_bypass=1";
                    } else {
                        path = path + "?joli_cf_cache_bypass=1";
                    }
                }
            }
            AppLogger.info("PkgPreloadTask", "predownload pkg url:" + path);
            String packageUrl = path;
            // Tries a plain connection first, then falls back once to the HTTP DNS client with the
            // same range.
            conn = setupConnection(packageUrl, false, pkgFileDownloadStart, pkgFileDownloadEnd);
            if (conn == null) {
                AppLogger.debug("PkgPreloadTask", withPrefix(" first create conn fail, no http dns"));
                if (isCancelled()) {
                    AppLogger.warn("PkgPreloadTask", withPrefix("cancel preload first create conn"));
                    return;
                }
                conn = setupConnection(packageUrl, true, pkgFileDownloadStart, pkgFileDownloadEnd);
                if (conn == null) {
                    AppLogger.warn("PkgPreloadTask", withPrefix("use http dns create conn fail"));
                    return;
                }
            }
            if (isCancelled()) {
                AppLogger.warn("PkgPreloadTask", withPrefix("cancel preload after create conn"));
                return;
            }
            AppLogger.info("PkgPreloadTask", "preload file path: " + file.getAbsolutePath());
            in = conn.getInputStream();
            raf = new RandomAccessFile(file, "rw");
            // Writing starts at the resume offset, so new bytes are appended after the partial
            // data and don't overwrite it.
            raf.seek(pkgFileDownloadStart);
            byte[] buffer = new byte[8192];
            long bytesRemaining = pkgFileDownloadEnd - pkgFileDownloadStart;
            while (bytesRemaining > 0) {
                if (isCancelled()) {
                    AppLogger.debug("PkgPreloadTask", withPrefix("canceled on downloading"));
                    return;
                }
                // While speed limiting is on, the loop only sleeps in 300 ms steps without
                // reading, but it still checks for cancellation on each pass.
                if (MetaPkgPreloader.isLimitSpeedMode()) {
                    Thread.sleep(300);
                    AppLogger.info("PkgPreloadTask", withPrefix("limit speed"));
                    continue;
                }
                // Never asks for more than what is left, so the file cannot grow past the range
                // end.
                int read = in.read(buffer, 0, (int) Math.min(8192, bytesRemaining));
                if (read == -1) {
                    AppLogger.debug("PkgPreloadTask", withPrefix("download ended early, remain=" + bytesRemaining));
                    break;
                }
                // Stops if the final package appeared during the download, for example written by
                // another path.
                if (hasCachedFile(md5)) {
                    AppLogger.debug("PkgPreloadTask", withPrefix("downloading.. but no need to preload, already exist, stop download"));
                    return;
                }
                if (isCancelled()) {
                    AppLogger.debug("PkgPreloadTask", withPrefix("cancel on downloading 2"));
                    return;
                }
                raf.write(buffer, 0, read);
                bytesRemaining -= read;
            }
            if (hasCachedFile(md5)) {
                AppLogger.debug("PkgPreloadTask", withPrefix("download end.. but no need to preload, already exist, stop download "));
                return;
            }
            if (isCancelled()) {
                AppLogger.debug("PkgPreloadTask", withPrefix("canceled on downloading"));
                return;
            }
            // When the total is at or above the cap, only a prefix was wanted, so the partial file
            // is kept without md5 checking. This includes a total exactly equal to the cap.
            if (fileOriginalTotal >= maxDownloadSize) {
                AppLogger.info("PkgPreloadTask", withPrefix("preload partial end,size=" + file.length() + ", max size:" + maxDownloadSize));
                return;
            }
            // A mismatch deletes the file, so the next run starts over from offset 0 instead of
            // resuming corrupt data.
            String actualMd5 = Md5Util.fileMd5(file);
            if (!actualMd5.equalsIgnoreCase(md5)) {
                AppLogger.warn("PkgPreloadTask", withPrefix("download end.. but md5 check failed ,ignore and delete file: current:" + actualMd5 + ",metaMd5:" + meta.getMd5() + "size:" + file.length() + "," + meta.getPackageSize()));
                file.delete();
                return;
            }
            File pkgFile = MetaPackageManager.getPackageFile(meta.getId(), md5);
            if (isCancelled()) {
                AppLogger.debug("PkgPreloadTask", withPrefix("cancel before rename"));
                return;
            }
            AppLogger.info("PkgPreloadTask", withPrefix("prepare to rename"));
            // Moves the verified file to its final name, which is the file hasCachedFile looks
            // for.
            MetaPackageManager.renameFile(file, pkgFile);
            AppLogger.info("PkgPreloadTask", withPrefix("preload full file end,size=" + pkgFile.length() + "," + file.getPath()));
        } catch (SocketTimeoutException | EOFException e) {
            AppLogger.debug("PkgPreloadTask", withPrefix("transient network error, keep partial file: ") + e);
        } catch (Exception e) {
            AppLogger.error("PkgPreloadTask", withPrefix("preload pkg fail:") + e, e);
            if (file != null) {
                file.delete();
            }
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(raf);
            AppLogger.info("PkgPreloadTask", "closing.." + this.pkgName);
            if (conn != null) {
                IoUtil.disconnect(conn);
            }
            this.running = false;
            this.connection = null;
        }
    }

    private String withPrefix(String message) {
        return this.pkgName + "(" + this.priority.name() + "):" + message;
    }

    public static void setIgnoredMpid(String mpid) {
        ignoredMpid = mpid;
    }

    /**
     * Blocks the caller until the worker leaves preload(). It disconnects the current connection
     * every 200 ms so that blocking network calls end. If the task is not running, it only sets
     * the flag and returns.
     */
    public void cancel() {
        AppLogger.info("PkgPreloadTask", withPrefix("cancel"));
        this.cancelled = true;
        while (this.running) {
            try {
                HttpURLConnection conn = this.connection;
                if (conn != null) {
                    IoUtil.disconnect(conn);
                }
                Thread.sleep(200);
                AppLogger.info("PkgPreloadTask", withPrefix("wait for cancel..." + (this.connection != null)));
            } catch (Exception e) {
                AppLogger.warn("PkgPreloadTask", e.toString());
            }
        }
        AppLogger.info("PkgPreloadTask", withPrefix("cancel end..."));
    }

    /**
     * Orders higher priority levels first by comparing other against this. For example, this at
     * level 1 and other at level 3 gives compare(3, 1) = 1, so this sorts after other. Equal
     * levels fall back to creation time, oldest first.
     */
    public int compareWith(PkgPreloadTask other) {
        int compareTo = Integer.compare(other.priority.getLevel(), this.priority.getLevel());
        if (compareTo != 0) {
            return compareTo;
        }
        return Long.compare(this.createTime, other.createTime);
    }

    @Override
    public int compareTo(Object obj) {
        // Assumes the argument is a PkgPreloadTask; any other type fails the cast.
        return compareWith((PkgPreloadTask) obj);
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public Priority getPriority() {
        return this.priority;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Synchronized, so one instance never runs two downloads at once. The running flag brackets
     * the run so that cancel() can wait for it to finish.
     */
    public synchronized void execute() {
        this.running = true;
        preload();
        this.running = false;
    }
}
