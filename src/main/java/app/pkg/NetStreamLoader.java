/*
 * Downloads a package file over HTTP into a partial "stream-loading" file on a background thread,
 * resuming from whatever is already on disk, and parses the package header as bytes arrive so that
 * single entries can be opened before the download ends. startLoadTask first reuses a finished
 * file, a verified partial file or a longer preload copy, then connects plainly and falls back to
 * HttpDnsClient, writing each chunk at its offset. After each chunk it retries the header parse
 * and then checks whether the entry named by fileKey is fully on disk, reporting both through the
 * listener. openEntry reads an entry by offset from the finished or partial file, polling until
 * enough bytes exist, and can wrap it in Brotli decoding. The volatile cancelled and loadFinished
 * flags and the headerReady and completeFlag atomics are the state shared between the download
 * thread and reader threads.
 */
package app.pkg;

import app.archive.FileUtil;
import app.archive.IoUtil;
import app.archive.Md5Util;
import app.config.AnalyticsEvent;
import app.logging.AppLogger;
import app.network.HttpDnsClient;
import app.preload.PkgPreloadTask;
import analytics.MiniAppStats;
import packages.MetaPackageManager;
import packages.PackageHeaderParser;
import executor.BackgroundExecutor;
import debug.DebugMeta;

import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.quavivel.android.sdk.platform.api.core.JoliCancelAble;
import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule.PackageSource;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule.PkgError;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule.PkgFileInfo;
import com.quavivel.android.sdk.platform.common.moduleapi.IPackageModule.PkgSourceType;
import com.quavivel.android.sdk.platform.common.moduleapi.IPkgStreamLoader;
import com.quavivel.android.sdk.platform.common.moduleapi.IPreloadModule;

import org.brotli.dec.BrotliInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Package stream loader.
 *
 * Downloads a package file over the network and serves its entries while the download is still running.
 */
public class NetStreamLoader implements IPkgStreamLoader, JoliCancelAble {

    private final String pkgName;
    private final String pkgDisplayName;
    private final String md5;
    private String url;
    private final long fileSize;
    /**
     * Set once a readable header has been parsed; it stops further parse attempts in the download
     * loop and gates every disk read in readPkgEntry, since entry offsets are unknown before it.
     */
    private final AtomicBoolean headerReady;
    /**
     * Set by checkLocalComplete once the fileKey entry lies fully inside the file; the download
     * loop then stops checking completeness and reporting load progress.
     */
    private final AtomicBoolean completeFlag;
    /**
     * Written by cancel on any thread and polled by the download loop and by the waits in
     * readPkgEntry, so a cancel takes effect at the next check rather than at once.
     */
    private volatile boolean cancelled;
    /**
     * Set in the finally block of the background job on every exit path; readPkgEntry uses it to
     * stop waiting for bytes that can no longer arrive.
     */
    private volatile boolean loadFinished;
    /**
     * Name of the entry whose full arrival on disk marks the package as ready to be served
     * remotely.
     */
    private final String fileKey;
    /**
     * Static and shared by all loaders; each constructor call counts it up by one.
     */
    public static volatile int instanceCount = 0;
    /**
     * Static, so all loaders share one throttle: parse errors are logged at most once every 2000
     * ms.
     */
    private static long lastParseErrorTime;
    private static long lastProgressTime;
    /**
     * Can hold a parsed header that is not yet readable; progress and getEntries use it as is,
     * while entry reads wait for headerReady.
     */
    private PackageHeader header;
    private int pendingCount = 0;
    /**
     * Counted up once per readPkgEntry call that has to read from disk rather than from inline
     * content.
     */
    private int fileReadCount = 0;
    /**
     * When true, openEntry wraps each entry stream in a Brotli decoder.
     */
    private boolean useBrotli = false;

    /**
     * The size check below compares against 100L * 1024L * 1024L, that is 104857600 bytes; an
     * existing bypass parameter is never added twice.
     */
    public NetStreamLoader(String pkgName, String pkgDisplayName, String md5, String url, long fileSize, String fileKey, boolean useBrotli) {
        this.pkgName = pkgName;
        this.pkgDisplayName = pkgDisplayName;
        this.md5 = md5;
        this.url = url;
        this.fileSize = fileSize;
        headerReady = new AtomicBoolean(false);
        completeFlag = new AtomicBoolean(false);
        cancelled = false;
        this.fileKey = fileKey;
        this.useBrotli = useBrotli;
        ++instanceCount;
        // Packages larger than 100 MiB get the cache bypass flag on their URL.
        if (fileSize > 100L * 1024L * 1024L && !url.contains("joli_cf_cache_bypass=1")) {
            // The separator depends on whether a query already exists, e.g. "x/p.pkg?a=1" becomes
            // "x/p.pkg?a=1&joli_cf_cache_bypass=1" and "x/p.pkg" becomes
            // "x/p.pkg?joli_cf_cache_bypass=1".
            if (url.contains("?")) {
                this.url = url + "&joli_cf_cache_bypass=1";
            } else {
                this.url = url + "?joli_cf_cache_bypass=1";
            }
        }
    }

    /**
     * Opens a GET connection and returns it wrapped in a success result; any failure, including a
     * wrong status, disconnects and returns a CREATE_CONN_FAIL result with null data, which is how
     * the caller detects failure through getData(). rangeEnd is exclusive.
     */
    private JoliResult createConnection(String requestUrl, boolean useHttpDns, boolean useRange, long rangeStart, long rangeEnd) {
        HttpURLConnection connection = null;
        try {
            AppLogger.info("NetStreamLoader", "create conn to " + requestUrl + " useHttpDns:" + useHttpDns + " useRange:" + useRange);
            if (useHttpDns) {
                connection = HttpDnsClient.openConnection(requestUrl);
            } else {
                HttpURLConnection instrumented = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(requestUrl).openConnection());
                connection = instrumented;
            }
            // 15 s to connect and 90 s between reads; a stalled read surfaces as an exception in
            // the download loop.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(90000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            if (useRange) {
                // HTTP ranges are inclusive, hence the minus one: rangeStart 3000 and rangeEnd
                // 10000 send "bytes=3000-9999".
                connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + (rangeEnd - 1L));
            }
            // Without transparent compression the body bytes match the file's offsets and the
            // expected length used by the download loop.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // A ranged request must answer 206; a 200 would carry the whole file, which written at
            // the resume offset would corrupt it, so it counts as a failure.
            if (useRange) {
                if (responseCode != 206) {
                    throw new IOException("HTTP error code: " + responseCode);
                }
            } else if (responseCode != 200) {
                throw new IOException("HTTP error code: " + responseCode);
            }
            return JoliResult.success(connection);
        } catch (Throwable error) {
            AppLogger.error("NetStreamLoader", "setup conn failed:" + error, error);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }

            return JoliResult.fail("CREATE_CONN_FAIL", error.toString(), null);
        }
    }

    /**
     * Hands the listener a remote source that carries the partial file path, the URL and this
     * loader as the reader for entries.
     */
    private void notifyRemoteSource(PkgLoadListener listener) {
        listener.onPackageReady(new PackageSource(PkgSourceType.REMOTE, pkgName, pkgDisplayName, getLocalPath(), url, this));
    }

    /**
     * Null both before any header exists and when the header lacks fileKey.
     */
    private PkgFileInfo findEntry() {
        return header != null ? (PkgFileInfo)header.getFilesMap().get(fileKey) : null;
    }

    /**
     * Path of the partial file being written; it differs from getPackageFile, which is the final
     * verified file.
     */
    private String getLocalPath() {
        return MetaPackageManager.getStreamLoadingFile(pkgName, md5).getAbsolutePath();
    }

    /**
     * Returns the entry's bytes as an in-memory stream, or null on every failure instead of
     * throwing; it blocks the calling thread while the needed bytes are still downloading.
     */
    private InputStream readPkgEntry(String entryName) {
        PkgError readError = PkgError.PKG_FAIL_READ_FAIL;
        // Offsets come from the header, so nothing can be read until it has been parsed as
        // readable.
        if (!headerReady.get()) {
            AppLogger.error("NetStreamLoader", "header data not ready:" + entryName);
            return null;
        } else if (header == null) {
            AppLogger.error("NetStreamLoader", "header data not ready:" + entryName);
            return null;
        } else {
            PkgFileInfo entry = (PkgFileInfo)header.getFilesMap().get(entryName);
            if (entry == null) {
                // Logs every known key next to the requested name to help spot a naming mismatch.
                Iterator keys = header.getFilesMap().keySet().iterator();

                while(keys.hasNext()) {
                    String key = (String)keys.next();
                    AppLogger.info("NetStreamLoader", entryName + " -> " + key);
                }

                AppLogger.error("NetStreamLoader", readError.getCode() + readError.getMsg() + ":" + entryName + " not found");
                return null;
            } else if (entry.getContent() != null) {
                AppLogger.info("NetStreamLoader", "read file data from cache:" + entryName);
                return new ByteArrayInputStream(entry.getContent());
            } else {
                File streamFile = new File(getLocalPath());
                File packageFile = MetaPackageManager.getPackageFile(pkgName, md5);
                ++fileReadCount;
                RandomAccessFile reader = null;

                try {
                    // The finished file is preferred because it is complete; otherwise the partial
                    // file that the download thread is still appending to is used.
                    if (packageFile.exists()) {
                        reader = new RandomAccessFile(packageFile, "r");
                    } else {
                        reader = new RandomAccessFile(streamFile, "r");
                    }

                    // Wait until the downloaded part covers this entry.
                    do {
                        if (cancelled) {
                            return null;
                        }
                        if (reader.length() < entry.getFileOffset() + entry.getFileSize()) {
                            // When the download has ended and the bytes are still short, waiting
                            // is pointless; the exception moves control to the bounded retry
                            // below.
                            if (loadFinished) {
                                throw new IOException("download ended before entry data arrived");
                            }
                            Thread.sleep(100L);
                        }
                    } while (reader.length() < entry.getFileOffset() + entry.getFileSize());

                    byte[] data = new byte[entry.getFileSize()];
                    reader.seek(entry.getFileOffset());
                    reader.read(data);
                    IoUtil.closeQuietly(reader);
                    return new ByteArrayInputStream(data);
                } catch (Exception readFailure) {
                    AppLogger.warn("NetStreamLoader", pkgName + " readFileContent fail:" + entryName + "," + readError.getMsg() + ":" + readFailure);
                    AppLogger.warn("NetStreamLoader", "stack:" + Log.getStackTraceString(new Error("loadContent:" + entryName)));
                    IoUtil.closeQuietly(reader);

                    // Retry for up to five seconds, polling every 100 ms.
                    try {
                        long waitStart = SystemClock.elapsedRealtime();

                        while(true) {
                            File source;
                            // A cancel ends the retry at once with null.
                            if (cancelled) {
                                return null;
                            }

                            if (SystemClock.elapsedRealtime() - waitStart > 5000L) {
                                throw new TimeoutException();
                            }

                            if (streamFile.exists()) {
                                source = streamFile;
                            } else {
                                source = packageFile;
                            }

                            if (source.exists()) {
                                IoUtil.closeQuietly(reader);
                                reader = new RandomAccessFile(source, "r");
                                if (reader.length() >= entry.getFileOffset() + entry.getFileSize()) {
                                    byte[] retryData = new byte[entry.getFileSize()];
                                    reader.seek(entry.getFileOffset());
                                    reader.read(retryData);
                                    IoUtil.closeQuietly(reader);
                                    return new ByteArrayInputStream(retryData);
                                }
                            } else {
                                String message = "downloadedFile not exists" + packageFile.getPath();
                                AppLogger.warn("NetStreamLoader", message);
                            }

                            Thread.sleep(100L);
                        }
                    } catch (Exception retryFailure) {
                        AppLogger.error("NetStreamLoader", readError.getMsg() + ":" + Log.getStackTraceString(retryFailure));
                    }

                    IoUtil.closeQuietly(reader);
                    return null;
                }
            }
        }
    }

    /**
     * Serves a package whose final file already exists: it parses the header if needed, announces
     * header and remote source, and always reports the local file as the loaded entry, even when
     * no header could be parsed.
     */
    private void onLocalFileReady(File localFile, String fileMd5, PkgLoadListener listener) {
        if (!headerReady.get()) {
            parseHeader(localFile, listener);
            long now = SystemClock.elapsedRealtime();
            if (now - lastProgressTime > 200L) {
                listener.onDownloadProgress(calcProgress(header));
            }
        }

        // A missing header is only reported to analytics; the entry is still handed out below.
        if (header != null) {
            listener.onHeaderLoaded(header);
            notifyRemoteSource(listener);
        } else {
            MiniAppStats.reportException(AnalyticsEvent.current(), "pkgStreamLoad", "local file ready but pkg header null ");
        }

        listener.onEntryLoaded(new PkgEntry(localFile.getPath(), md5));
    }

    /**
     * Share of files the header lists against its declared count, e.g. 3 of 12 gives 0.25; a null
     * header or a count of 0 gives 0 and avoids dividing by zero.
     */
    private float calcProgress(PackageHeader pkgHeader) {
        return pkgHeader != null && pkgHeader.getFilesCount() > 0 ? (float)pkgHeader.getFilesMap().size() / (float)pkgHeader.getFilesCount() : 0.0F;
    }

    /**
     * Parses the whole file; the result is stored even when not readable so progress can use it,
     * while headerReady and onPackageLoaded follow only a readable result.
     */
    private void parseHeader(File file, PkgLoadListener listener) {
        try {
            PackageHeader parsed = PackageHeaderParser.parseBytes(FileUtil.readBytes(file));
            header = parsed;
            if (parsed != null && parsed.getReadable()) {
                AppLogger.info("NetStreamLoader", "parseHeader complete: " + parsed);
                headerReady.set(true);
                header = parsed;
                listener.onPackageLoaded(parsed);
            }
        } catch (Exception error) {
            if (System.currentTimeMillis() - lastParseErrorTime > 2000L) {
                AppLogger.error("NetStreamLoader", "parsePackageHeader error:" + error, error);
                lastParseErrorTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * Same parse as parseHeader but on at most the first 4194304 bytes, since it runs after every
     * downloaded chunk; it returns true on a readable header and leaves notifying the listener to
     * the caller.
     */
    private boolean parseHeaderSegment(File file) {
        try {
            PackageHeader parsed = PackageHeaderParser.parseBytes(FileUtil.readBytesLimited(file, 4194304L));
            header = parsed;
            if (parsed != null && parsed.getReadable()) {
                headerReady.set(true);
                header = parsed;
                return true;
            }
        } catch (Exception error) {
            if (System.currentTimeMillis() - lastParseErrorTime > 2000L) {
                AppLogger.error("NetStreamLoader", "parsePackageHeader error:" + error, error);
                lastParseErrorTime = System.currentTimeMillis();
            }
        }

        return false;
    }

    /**
     * Share of the bytes needed to reach the end of the fileKey entry, capped at 1: a 2500-byte
     * file with the entry ending at 10000 gives 0.25. An entry held inline in the header is
     * reported as 100 at once, and 0 comes back while the header or entry is missing.
     */
    private float getFileProgressOf(File file) {
        if (header != null) {
            PkgFileInfo entry = findEntry();
            if (entry != null) {
                if (entry.getContent() != null) {
                    return 100.0F;
                } else {
                    float progress = (float)file.length() / (float)(entry.getFileOffset() + entry.getFileSize());
                    return (double)progress > 1.0D ? 1.0F : progress;
                }
            }
        }
        return 0.0F;
    }

    /**
     * True when the file already reaches the end of the fileKey entry, e.g. offset 0 and size 800
     * with 800 bytes on disk; it also latches completeFlag so the check runs only until it first
     * succeeds.
     */
    private boolean checkLocalComplete(File file) {
        boolean complete = false;
        if (header != null) {
            PkgFileInfo entry = findEntry();
            if (entry != null) {
                entry.getContent();
                if (entry.getFileOffset() + entry.getFileSize() <= file.length()) {
                    complete = true;
                }
            }
        }

        if (complete) {
            completeFlag.set(true);
        }

        return complete;
    }

    public JoliCancelAble startLoad(PkgLoadListener listener) {
        return startLoadTask(listener);
    }

    /**
     * Returns this loader at once as the cancel handle; the work runs on BackgroundExecutor and
     * every result reaches the caller only through listener callbacks on that thread.
     */
    public JoliCancelAble startLoadTask(final PkgLoadListener listener) {
        final File pkgDownloadFile = MetaPackageManager.getPackageFile(pkgName, md5);
        
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                RandomAccessFile outputFile = null;
                HttpURLConnection connection = null;

                try {
                    AppLogger.info("NetStreamLoader", "start stream load:" + pkgName + ", useBr:" + useBrotli + ",fileMd5:" + md5 + ",size:" + fileSize);
                    
                    // Preloading of this package is stopped and the preloader is slowed for the
                    // length of the job; the finally block undoes both.
                    PkgPreloadTask.setIgnoredMpid(pkgName);
                    IPreloadModule.get().getPreloadController().cancelPreload(pkgName);
                    IPreloadModule.get().getPreloadController().setLimitSpeedMode(true);
                    
                    // A finished final file needs no network.
                    if (pkgDownloadFile.exists()) {
                        AppLogger.info("NetStreamLoader", "target file exist:" + pkgName);
                        onLocalFileReady(pkgDownloadFile, md5, listener);
                        return;
                    }
                    
                    File downloadingFile = new File(getLocalPath());
                    // Debug packages never resume from an earlier partial file.
                    if (downloadingFile.exists() && DebugMeta.isDebugPackage(pkgName)) {
                        downloadingFile.delete();
                    }
                    
                    // A partial file longer than the expected size cannot be valid and is
                    // discarded.
                    if (downloadingFile.exists() && downloadingFile.length() > fileSize) {
                        downloadingFile.delete();
                        AppLogger.warn("NetStreamLoader", "file size match but md5 not match");
                    }
                    
                    // A full-size partial file with the right MD5 is renamed to the final path
                    // without any download.
                    if (downloadingFile.length() == fileSize && md5.equalsIgnoreCase(Md5Util.fileMd5(downloadingFile))) {
                        parseHeader(downloadingFile, listener);
                        if (header != null) {
                            listener.onHeaderLoaded(header);
                        } else {
                            AppLogger.error("NetStreamLoader", "mPkgHeader");
                        }
                        
                        MetaPackageManager.renameFile(downloadingFile, pkgDownloadFile);
                        listener.onEntryLoaded(new PkgEntry(pkgDownloadFile.getPath(), md5));
                        AppLogger.warn("NetStreamLoader", "pkgDownloadFile  size match and md5  match.");
                        return;
                    }
                    
                    // A preload file that is incomplete but longer than the partial file is copied
                    // over it, so the resume starts further along.
                    File preloadingFile = MetaPackageManager.getDownloadingFile(pkgName, md5);
                    if (!preloadingFile.exists()) {
                        AppLogger.info("NetStreamLoader", "preloadDownloadingFile not exist, current pkgDownloadFile.size:" + downloadingFile.length());
                    } else if (preloadingFile.length() < fileSize && preloadingFile.length() > downloadingFile.length()) {
                        AppLogger.info("NetStreamLoader", "use existPreDownloadingFile,currentLen:" + preloadingFile.length());
                        FileUtil.copyFile(preloadingFile, downloadingFile, true);
                    } else {
                        AppLogger.warn("NetStreamLoader", "not use preloading file,preloadDownloadingFile.size " + preloadingFile.length() + "  targetFileSize " + fileSize + ", current pkgDownloadFile.size:" + downloadingFile.length());
                    }
                    
                    // Full size with a wrong MD5 means corrupt data; deleting it makes the
                    // download start again from 0.
                    if (downloadingFile.length() == fileSize && !md5.equalsIgnoreCase(Md5Util.fileMd5(downloadingFile))) {
                        downloadingFile.delete();
                    }
                    
                    if (cancelled) {
                        AppLogger.error("NetStreamLoader", "cancel download jpkg");
                        listener.onError("FAIL_CANCEL", "cancel download jpkg");
                        return;
                    }
                    
                    // Bytes on disk become the resume offset: with 3000 of 10000 bytes present a
                    // ranged request for the remaining 7000 is sent, and with 0 a plain full
                    // request.
                    long downloadedLength = downloadingFile.length();
                    boolean isResume = downloadedLength > 0L;
                    AppLogger.info("NetStreamLoader", "start load remote file " + pkgName + " range:" + isResume + ".from start:" + downloadedLength + " end:" + fileSize);
                    // Tried without HttpDnsClient first; only when that yields no connection is a
                    // second attempt made through it, with cancel checks around it.
                    connection = (HttpURLConnection)createConnection(url, false, isResume, downloadedLength, fileSize).getData();
                    
                    if (connection == null) {
                        AppLogger.warn("NetStreamLoader", " first create conn fail, no http dns");
                        
                        if (cancelled) {
                            AppLogger.error("NetStreamLoader", "cancel after first create conn");
                            listener.onError("FAIL_CANCEL", "cancel download jpkg");
                            return;
                        }
                        
                        JoliResult httpDnsConn = createConnection(url, true, isResume, downloadedLength, fileSize);
                        connection = (HttpURLConnection)httpDnsConn.getData();
                        
                        // Both attempts failed, so the job ends with a network error and the
                        // partial file is kept.
                        if (connection == null) {
                            AppLogger.error("NetStreamLoader", "use http dns create conn fail，retry with full download.." + fileSize);
                            listener.onError("NETWORK_ERROR", httpDnsConn.getMessage());
                            return;
                        }

                        if (cancelled) {
                            AppLogger.error("NetStreamLoader", "cancel after first create conn");
                            listener.onError("FAIL_CANCEL", "cancel download jpkg");
                            return;
                        }
                    }
                    
                    if (cancelled) {
                        AppLogger.error("NetStreamLoader", "cancel  after create conn");
                        listener.onError("FAIL_CANCEL", "cancel download jpkg after create conn");
                        return;
                    }
                    
                    // The parent directory and empty file are created when nothing was on disk,
                    // before opening it for writing.
                    if (!downloadingFile.exists()) {
                        downloadingFile.getParentFile().mkdirs();
                        downloadingFile.createNewFile();
                    }
                    
                    AppLogger.info("NetStreamLoader", "download file useRange: " + isResume + "," + downloadingFile.getAbsolutePath());
                    inputStream = connection.getInputStream();
                    // Writing starts at the resume offset so that the new bytes follow the ones
                    // already present.
                    outputFile = new RandomAccessFile(downloadingFile, "rw");
                    outputFile.seek(downloadedLength);
                    byte[] buffer = new byte[8192];
                    long startOffset = downloadedLength;
                    long endOffset = fileSize;
                    // Remaining bytes are counted down, and each read asks for at most min(8192,
                    // remaining), so nothing past fileSize is ever written.
                    long bytesToRead = endOffset - startOffset;
                    
                    while (bytesToRead > 0L) {
                        int bytesRead = inputStream.read(buffer, 0, (int)Math.min(8192, bytesToRead));
                        // The stream ended before fileSize; the error is reported and the partial
                        // file stays on disk for a later resume.
                        if (bytesRead == -1) {
                            AppLogger.warn("NetStreamLoader", "download ended early, remain=" + bytesToRead);
                            listener.onError("NETWORK_ERROR", "download ended early, remain=" + bytesToRead);
                            return;
                        }
                        
                        // The check runs after the read but before the write, so the chunk just
                        // read is dropped on cancel.
                        if (cancelled) {
                            AppLogger.warn("NetStreamLoader", "canceled on downloading");
                            listener.onError("FAIL_CANCEL", "cancel downloading jpkg ");
                            return;
                        }
                        
                        outputFile.write(buffer, 0, bytesRead);
                        
                        // Until the header is readable each chunk retries the parse; download
                        // progress is sent while it still fails.
                        if (!headerReady.get()) {
                            if (parseHeaderSegment(downloadingFile)) {
                                listener.onPackageLoaded(header);
                            } else {
                                long currentTime = SystemClock.elapsedRealtime();
                                if (currentTime - lastProgressTime > 200L) {
                                    float progress = calcProgress(header);
                                    listener.onDownloadProgress(progress);
                                }
                            }
                        }
                        // Also right after the header is parsed: a package whose header and entry
                        // file come in the last read would otherwise never be reported ready.
                        if (headerReady.get() && !completeFlag.get()) {
                            if (checkLocalComplete(downloadingFile)) {
                                listener.onHeaderLoaded(header);
                                notifyRemoteSource(listener);
                            } else {
                                float fileProgress = getFileProgressOf(downloadingFile);
                                listener.onLoadProgress(fileProgress);
                            }
                        }
                        
                        // Counted down only after the chunk has been written and all checks done.
                        bytesToRead -= (long)bytesRead;
                    }
                    
                    if (cancelled) {
                        AppLogger.warn("NetStreamLoader", "cancel after download");
                        listener.onError("FAIL_CANCEL", "cancel after download");
                        return;
                    }
                    
                    AppLogger.info("NetStreamLoader", "download file end: " + downloadingFile.getAbsolutePath() + "from:" + url);
                    // The whole file is hashed and must match md5 before it is promoted; on a
                    // mismatch it is deleted so that the next load starts clean.
                    String fileMd5 = Md5Util.fileMd5(downloadingFile);
                    
                    if (!fileMd5.equalsIgnoreCase(md5)) {
                        AppLogger.error("NetStreamLoader", "download end.. but md5 check failed ,ignore and delete file: current:" + fileMd5 + ",metaMd5:" + md5 + "size:" + downloadingFile.length() + "," + fileSize);
                        downloadingFile.delete();
                        listener.onError("FAIL_FILE_VERIFY", "md5 check failed " + fileMd5 + " target:" + md5);
                        return;
                    }
                    
                    // If the final file appeared while downloading, that file is reported and this
                    // copy is not written over it.
                    if (pkgDownloadFile.exists()) {
                        AppLogger.info("NetStreamLoader", "download file end but target file exist: " + downloadingFile.getAbsolutePath());
                        listener.onEntryLoaded(new PkgEntry(pkgDownloadFile.getPath(), md5));
                        return;
                    }
                    
                    // Debug packages are served straight from the partial file; others are copied
                    // to the final path first.
                    if (DebugMeta.isDebugPackage(pkgName)) {
                        listener.onEntryLoaded(new PkgEntry(downloadingFile.getPath(), md5));
                    } else {
                        FileUtil.copyFile(downloadingFile, pkgDownloadFile, true);
                        listener.onEntryLoaded(new PkgEntry(pkgDownloadFile.getPath(), md5));
                    }
                } catch (Throwable th) {
                    AppLogger.error("NetStreamLoader", "download jpkg failed:" + th, th);
                    listener.onError("NETWORK_ERROR", th.getMessage());
                } finally {
                    try {
                        IoUtil.closeQuietly(inputStream);
                        IoUtil.closeQuietly(outputFile);
                        IoUtil.disconnect(connection);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    
                    PkgPreloadTask.setIgnoredMpid("");
                    IPreloadModule.get().getPreloadController().setLimitSpeedMode(false);
                    loadFinished = true;
                }
            }
        });
        
        return this;
    }

    /**
     * A snapshot copy of whatever header is held, even one not yet readable; empty before any
     * parse.
     */
    @Override
    public List getEntries() {
        return header != null ? new ArrayList(header.getFilesMap().values()) : Collections.emptyList();
    }

    /**
     * Decompression is added on top of readPkgEntry; the BrotliInputStream constructor can throw
     * an IOException, which here yields null.
     */
    @Override
    public InputStream openEntry(String entryName) {
        InputStream stream = readPkgEntry(entryName);
        if (useBrotli && stream != null) {
            try {
                return new BrotliInputStream(stream);
            } catch (Exception error) {
                AppLogger.error("NetStreamLoader", "Failed to wrap BrotliInputStream", error);
                return null;
            }
        } else {
            return stream;
        }
    }

    /**
     * Only raises the flag; the download thread and waiting readers stop at their next check of
     * it.
     */
    @Override
    public void cancel() {
        cancelled = true;
    }

}
