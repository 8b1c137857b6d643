/*
 * Streams a URL with GET on the background executor into a uniquely named temp file under the SDK
 * files dir, reporting start, per-chunk progress, completion or error code -100 to the listener.
 * Each path stays in activeFiles while its download runs. When a download ends, its file is
 * deleted, its path removed and the temp directory swept, but the sweep deletes only when no
 * download is registered.
 */
package app.network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import app.config.SdkInfo;
import executor.BackgroundExecutor;

public abstract class Downloader {

    /**
     * Copy-on-write set, so workers add and remove paths without locking while deleteTempFiles
     * checks it for emptiness.
     */
    private static final CopyOnWriteArraySet activeFiles = new CopyOnWriteArraySet();

    static CopyOnWriteArraySet getActiveFiles() {
        return activeFiles;
    }

    static void cleanup() {
        deleteTempFiles();
    }

    /**
     * Returns at once, and every listener call happens on the executor thread. Header keys and
     * values are cast to String inside the try, so a non-String entry ends in onError instead of
     * throwing to the caller.
     */
    public static void download(String url, Map headers, DownloadListener downloadListener) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                InputStream is = null;
                File targetFile = null;
                HttpURLConnection conn = null;

                String targetPath = SdkInfo.getSdkFilesDir().getAbsolutePath() + "/download/tmp/" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".tmp";
                activeFiles.add(targetPath);

                try {
                    targetFile = new File(targetPath);

                    File parent = targetFile.getParentFile();
                    if(parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }

                    URL u = new URL(url);
                    conn  = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(100 * 1000);
                    conn.setReadTimeout(800 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setRequestProperty("Connection", "keep-alive");
                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8");
                    conn.setRequestProperty("User-Agent", SdkInfo.getUserAgentString());
                    if (headers != null) {
                        // Applied after the defaults, so a caller header with the same name
                        // replaces Connection, Accept, Accept-Language or User-Agent.
                        for (Map.Entry item : (Set<Map.Entry>) headers.entrySet()) {
                            conn.setRequestProperty((String)item.getKey(), (String)item.getValue());
                        }
                    }
                    conn.connect();
                    is = conn.getInputStream();
                    fos = SentryFileOutputStream.Factory.create(new FileOutputStream(targetFile),targetFile);

                    // This is -1 when the response has no known length, so onProgress can report a
                    // total of -1.
                    long total = conn.getContentLength();
                    byte[] buf = new byte[20 * 1024];
                    int len = 0;
                    long current = 0;

                    // Reached only after the response stream opened, so a failed connect or an
                    // HTTP error status goes to onError with no onStart before it.
                    downloadListener.onStart();
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);

                        current += len;
                        downloadListener.onProgress(current, total);
                    }
                    fos.flush();
                    // The finally block deletes this file as soon as the callback returns, so the
                    // listener must read or move it before returning.
                    downloadListener.onComplete(targetFile);
                } catch (Throwable e) {
                    // Also catches exceptions thrown by the listener's own onStart, onProgress or
                    // onComplete.
                    downloadListener.onError("-100","download fail:" + e.getMessage());
                } finally {
                    try {
                        if(fos != null) {
                            fos.close();
                        }
                        if(is != null) {
                            is.close();
                        }
                        if(conn != null) {
                            conn.disconnect();
                        }

                        try {
                            targetFile.delete();
                        }catch (Throwable e) {
                            // a failed delete is left to the temp directory cleanup
                        }
                    }catch (Throwable e) {
                        // on a failed close the temp file is kept
                    }
                    // Removed before the sweep so this download's own path no longer blocks it.
                    activeFiles.remove(targetPath);
                    Downloader.cleanup();
                }
            }
        });

    }

    /**
     * Does nothing when the directory is missing, cannot be listed, or any path is still in
     * activeFiles; otherwise deletes every file directly inside it.
     */
    private static void deleteTempFiles() {
        File tmpFile = new File(SdkInfo.getSdkFilesDir().getAbsolutePath() + "/download/tmp/");
        if (tmpFile.exists()) {
            File[] files = tmpFile.listFiles();
            if (files != null && activeFiles.isEmpty()) {
                for (File item : files) {
                   item.delete();
                }
            }
        }
    }

}
