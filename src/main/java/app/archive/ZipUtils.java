/*
 * Unpacks zip archives onto disk, either from an app asset read in order through a ZipInputStream
 * or from a file opened as a ZipFile. Both methods walk the entries in order, create a folder for
 * each directory entry and any missing parent folders for each file entry, and copy file bytes
 * through a FileOutputStream wrapped by Sentry's file instrumentation. unzipFile also rejects
 * entries whose canonical path falls outside the target folder, restores each file's timestamp,
 * and copies through copyStream with an 8 KB buffer.
 */
package app.archive;

import android.content.Context;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {

  /**
   * Unpacks a zip stored in the app's assets into targetDir, creating targetDir first if absent. A
   * directory entry whose folder already exists is accepted as is; a folder that cannot be created
   * is reported as an IOException.
   */
  public static void extractAssets(Context context, String assetPath, String targetDir) throws IOException {
    File targetFolder = new File(targetDir);
    if (!targetFolder.exists() && !targetFolder.mkdirs()) {
      throw new IOException("Failed to create target directory");
    }

    try (InputStream inputStream = context.getAssets().open(assetPath);
         ZipInputStream zipIn = new ZipInputStream(inputStream)) {
      ZipEntry entry;
      byte[] buffer = new byte[1024];

      // Each getNextEntry call positions zipIn at the start of that entry's data, so the read loop
      // below stops with -1 at the end of this entry, not at the end of the whole archive.
      while ((entry = zipIn.getNextEntry()) != null) {
        String filePath = entry.getName();
        File newFile = new File(targetDir, filePath);

        if (entry.isDirectory()) {
          if (!newFile.isDirectory() && !newFile.mkdirs()) {
            throw new IOException("Failed to create directory: " + newFile.getPath());
          }
        } else {
          // 创建父目录
          File parentDir = newFile.getParentFile();
          if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
            throw new IOException("Failed to create parent directory: " + parentDir.getPath());
          }

          // try-with-resources closes each output file before the next entry is read, while the 1
          // KB buffer is reused across entries.
          try (FileOutputStream fos = SentryFileOutputStream.Factory.create(new FileOutputStream(newFile), newFile)) {
            int len;
            while ((len = zipIn.read(buffer)) != -1) {
              fos.write(buffer, 0, len);
            }
          }
          zipIn.closeEntry();
        }
      }
    }
  }

  public static void unzipFile(File zipFile, File targetDir) throws IOException {
    try (ZipFile zip = new ZipFile(zipFile)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();

        // 安全处理文件路径
        File entryDestination = new File(targetDir, entry.getName());
        String targetPath = targetDir.getCanonicalPath();
        String destinationPath = entryDestination.getCanonicalPath();
        // Canonical paths resolve "..": with target /data/t, an entry "../x" becomes /data/x,
        // which neither equals /data/t nor starts with /data/t/, so it throws; the trailing
        // separator also keeps a sibling such as /data/t2/f from passing the prefix test.
        if (!destinationPath.equals(targetPath) && !destinationPath.startsWith(targetPath + File.separator)) {
          throw new IOException("Entry is outside of the target dir: " + entry.getName());
        }

        if (entry.isDirectory()) {
          // mkdirs returns false for a folder that already exists, so the isDirectory check lets
          // an existing folder pass and only a failed creation throws.
          if (!entryDestination.isDirectory() && !entryDestination.mkdirs()) {
            throw new IOException("Failed to create directory: " + entryDestination.getPath());
          }
        } else {
          // 确保父目录存在
          File parentDir = entryDestination.getParentFile();
          if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
            throw new IOException("Failed to create parent directory: " + parentDir.getPath());
          }

          // 解压文件内容
          try (InputStream in = zip.getInputStream(entry);
               FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(entryDestination), entryDestination)) {
            copyStream(in, out);
          }

          // 保留原始文件时间戳
          entryDestination.setLastModified(entry.getTime());
        }
      }
    }
  }

  /**
   * Copies in 8 KB chunks until read returns -1, without flushing or closing either stream; the
   * caller's try-with-resources closes both.
   */
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int bytesRead;
    while ((bytesRead = in.read(buffer)) != -1) {
      out.write(buffer, 0, bytesRead);
    }
  }
}
