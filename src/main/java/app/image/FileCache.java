/*
 * Stores byte arrays as files named by their key in a file_cache folder under the SDK files
 * directory. writeCached is synchronized on the class, and after each write it schedules a trim of
 * that folder on the background executor. The trim removes the least recently modified files once
 * the folder holds more than 1000. readCached takes no lock and returns null for both a missing
 * file and a read error, so callers cannot tell the two apart.
 */
package app.image;

import app.config.SdkInfo;

import executor.BackgroundExecutor;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FileCache {

    /**
     * Held only in memory and starting at 0, so the first write after each process start triggers
     * a trim check.
     */
    private static long lastCleanTime;

    // At most once a day, trims the cache to 999 files, deleting the oldest first
    private static void cleanOldFiles() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // 86400000 ms is 24 hours. The time is stamped before the scan, so even a missing
                // folder postpones the next check.
                if (now - lastCleanTime > 86400000L) {
                    lastCleanTime = System.currentTimeMillis();
                    File cacheDir = new File(buildCachePath());
                    if (!cacheDir.exists()) {
                        return;
                    }
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        int length = files.length;
                        // Nothing is deleted at exactly 1000 files. For example, 1005 files lose
                        // their 6 oldest, leaving 999.
                        if (length > 1000) {
                            List<File> fileList = new ArrayList<>();
                            Collections.addAll(fileList, files);
                            // Sorts by modification time, oldest first, so the oldest files are
                            // deleted first.
                            Collections.sort(fileList, new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    Long l1 = Long.valueOf(o1.lastModified());
                                    return l1.compareTo(Long.valueOf(o2.lastModified()));
                                }
                            });
                            for (File f : fileList) {
                                // A failed delete does not lower the count, so the next oldest
                                // file is tried instead.
                                if (length > 999 && f.delete()) {
                                    length -= 1;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public static byte[] readCached(String key) {
        File cacheFile = new File(buildCachePath() + key);
        if (!cacheFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = SentryFileInputStream.Factory.create(new FileInputStream(cacheFile), cacheFile);
            byte[] data = new byte[(int) cacheFile.length()];
            fis.read(data);
            return data;
        } catch (IOException e) {
            // Read errors are printed and fall through to null, the same result as a miss.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The path ends with "/" and the key is appended directly, so a key containing "/" names a
     * file in a subfolder.
     */
    private static String buildCachePath() {
        return SdkInfo.getSdkFilesDir().getAbsolutePath() + "/file_cache/";
    }

    public synchronized static void writeCached(String key, byte[] data) {
        File file = new File(buildCachePath() + key);
        File parent = file.getParentFile();
        // Creates the folder, and any subfolders a key with "/" needs, before the first write into
        // it.
        if (parent != null) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
            fos.write(data);
            fos.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        // Scheduled after every call, whether or not the write succeeded.
        cleanOldFiles();
    }
}
