/*
 * Buffers log records in memory and appends them to timestamped .log files under the SDK files
 * directory, but only while SdkInfo.isLocalTest() is true. write() queues a record and, at most
 * once every 30 seconds, schedules flush() on BackgroundExecutor if the queue has grown past 20
 * entries; flushAsync() schedules it unconditionally. flush() drains the queue into the current
 * file until that file reaches 5 MB, then starts a new one, and afterwards deletes files older
 * than three days. A one-time task at class initialisation keeps only the newest 1000 .log files.
 */
package app.logging;

import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import executor.BackgroundExecutor;
import app.config.SdkInfo;

public abstract class LogWriter {

    /**
     * Filled by any thread in write() and drained only inside the synchronized flush().
     */
    private static final ConcurrentLinkedQueue<LogRecord> pendingRecords = new ConcurrentLinkedQueue();
    /**
     * Absolute path of the file being appended to. It is null until the first flush, so the first
     * flush always starts a new file.
     */
    private static volatile String currentLogFile = null;
    /**
     * Starts at 0, so the first write() always passes the 30-second check.
     */
    private static volatile long lastFlushTime = 0;
    private static volatile String logDirPath;

    /**
     * Resolved on first need rather than at class load: AppLogger may run before the SDK has its
     * context, and a failed class initialisation would break every later log call.
     */
    private static String logDir() {
        if (logDirPath == null) {
            // The field must be set before ensureLogDirectory(), which reads logDirPath instead of
            // taking a parameter.
            logDirPath = SdkInfo.getSdkFilesDir().getAbsolutePath() + "/logs/";
            ensureLogDirectory();
        }
        return logDirPath;
    }

    static {
        // Runs once, on first use of LogWriter. It queues trimming on the background executor.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogWriter.runCleanup();
            }
        });
    }

    /**
     * 執行清理舊 log 的任務
     */
    static void runCleanup() {
        trimOldLogs();
    }

    /**
     * 異步刷新日誌至 storage
     */
    public static void flushAsync() {
        Log.i("LogWriter", "asyncFlush");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogWriter.flush();
            }
        });
    }

    /**
     * 距上次檢查超過 30 秒且 pendingRecords 超過 20 筆時，觸發非同步刷新。
     */
    private static void maybeFlush() {
        // Example: with 5 records queued at 0 s and 25 more over the next 20 s, only the first
        // write passes the time check; it finds 5, not above 20, so nothing is scheduled. The next
        // check happens only once 30 s have passed.
        if (System.currentTimeMillis() - lastFlushTime > 30000) {
            lastFlushTime = System.currentTimeMillis();
            if (pendingRecords.size() > 20) {
                flushAsync();
            }
        }
    }

    /**
     * 刪除修改時間超過 3 天的 log。
     */
    private static void deleteExpiredLogs() {
        try {
            File dir = new File(logDir());
            File[] files = dir.listFiles((dir1, name) -> LogWriter.isLogFile(dir1, name));
            if (files != null) {
                for (File file : files) {
                    // Three days is 259,200,000 ms, which fits in an int, so the product does not
                    // overflow before it is compared with the long difference.
                    if ((System.currentTimeMillis() - file.lastModified()) > (3 * 24 * 60 * 60 * 1000)) {
                        if (file.delete()) {
                            Log.d("LogWriter", "Deleted log file: " + file.getName());
                        } else {
                            SentryLogcatAdapter.w("LogWriter", "Failed to delete log file: " + file.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e("LogWriter", "Failed to clean logs", e);
        }
    }

    /**
     * 當檔案數量超過 1000 筆時，依修改時間排序並刪除最舊的檔案。
     */
    private static void trimOldLogs() {
        try {
            File dir = new File(logDir());
            File[] files = dir.listFiles((dir1, name) -> LogWriter.isTrimmableLogFile(dir1, name));
            if (files != null && files.length > 1000) {
                // Sorted ascending by lastModified, so the oldest files come first. With 1005
                // files, indices 0 to 4 are deleted and the newest 1000 are kept.
                Arrays.sort(files, (f1, f2) -> compareByModified(f1, f2));
                for (int i = 0; i < files.length - 1000; i++) {
                    if (!files[i].delete()) {
                        SentryLogcatAdapter.w("LogWriter", "Failed to delete old log file: " + files[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e("LogWriter", "Failed to clean old logs", e);
        }
    }

    private static void ensureLogDirectory() {
        try {
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e("LogWriter", "Failed to create log directory", e);
        }
    }

    /**
     * synchronized, so flush tasks queued by several flushAsync calls run one after another
     * against the same file.
     */
    public synchronized static void flush() {
        if (pendingRecords.isEmpty()) {
            // An empty queue returns before cleanup, so deleteExpiredLogs runs only after a flush
            // that had pending records.
            return;
        }

        Writer writer = null;
        try {
            // Formatters are created per call rather than shared in a static field, because
            // SimpleDateFormat keeps mutable state.
            SimpleDateFormat fNameSdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS", Locale.getDefault());
            SimpleDateFormat logTimeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());

            long currentTime = System.currentTimeMillis();
            String timeName = fNameSdf.format(new Date(currentTime));

            String logName = logDir() + timeName + ".log";
            File logFile = null;
            // Reuses currentLogFile while it exists and is under 5 MB (5,242,880 bytes); otherwise
            // it switches to the name built from this flush's time. The loop ends after one pass,
            // since the fallback always sets logFile.
            while (logFile == null) {
                if (currentLogFile != null) {
                    File file = new File(currentLogFile);
                    if (file.exists() && file.length() < 5 * 1024 * 1024) {
                        logFile = file;
                    } else {
                        logFile = null;
                    }
                }

                if (logFile == null) {
                    logFile = new File(logName);
                    currentLogFile = logFile.getAbsolutePath();
                }
            }

            // Opened in append mode, so records add to the end of an existing file.
            writer = new SentryFileWriter(logFile, true);

            LogRecord record;
            // Drains until the queue is empty, including records that other threads add during the
            // loop.
            while ((record = pendingRecords.poll()) != null) {
                writer.write(logTimeSdf.format(new Date(record.timestamp)) + " " + record.tag + " " + record.level + ": " + record.message + "\n");
            }
        } catch (Exception e) {
            if (SdkInfo.isLocalTest()) {
                SentryLogcatAdapter.e("LogWriter", "Failed to flush logs", e);
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e) {
                }
            }
        }

        // Still runs when writing failed, because that exception is caught above.
        deleteExpiredLogs();
    }

    private static boolean isLogFile(File dir, String name) {
        return name.endsWith(".log");
    }

    private static boolean isTrimmableLogFile(File dir, String name) {
        return name.endsWith(".log");
    }

    private static int compareByModified(File f1, File f2) {
        return Long.compare(f1.lastModified(), f2.lastModified());
    }

    public static void write(String level, String tag, String message) {
        try {
            if (!SdkInfo.isLocalTest()) {
                // Outside local tests nothing is queued and no flush is scheduled.
                return;
            }
            pendingRecords.add(new LogRecord(level, tag, message, System.currentTimeMillis()));
            maybeFlush();
        } catch (Exception e) {
            SentryLogcatAdapter.e("LogWriter", "Failed to write log", e);
        }
    }

    /**
     * timestamp is taken in write(), so file lines show when a record was logged, not when it was
     * flushed.
     */
    private static class LogRecord {
        final String level, tag, message;
        final long timestamp;

        LogRecord(String level, String tag, String message, long timestamp) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.timestamp = timestamp;
        }
    }
}
