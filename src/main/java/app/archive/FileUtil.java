/*
 * Static helpers that copy, delete, read and write local files, opening file streams through the
 * Sentry file-stream factories so file I/O passes through Sentry instrumentation. copyFile logs
 * each failure and reports it as a false result. readBytes and writeBytes let IOException reach
 * the caller and only log errors raised while closing. readString and writeString are thin layers
 * over those two.
 */
package app.archive;

import app.logging.AppLogger;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具类
 * 提供文件复制、读写等操作
 */
public abstract class FileUtil {

	/**
	 * 复制文件
	 */
	public static boolean copyFile(File source, File target, boolean override) {
		// A missing source or a directory path is rejected before the target is touched, so a bad
		// source never deletes an existing target.
		if (!source.exists() || !source.isFile()) {
			AppLogger.error("FileUtil", "Source file does not exist or is not a file: " + source.getPath());
			return false;
		}
		File targetParent = target.getParentFile();
		// Missing parent directories are created first because FileOutputStream cannot open a file
		// in a directory that does not exist; a null parent means a bare relative name.
		if (targetParent != null && !targetParent.exists()) {
			if (!targetParent.mkdirs()) {
				AppLogger.error("FileUtil", "Failed to create target directory: " + targetParent.getPath());
				return false;
			}
		}
		if (target.exists()) {
			if (!override) {
				AppLogger.error("FileUtil", "Target file exists and override is false: " + target.getPath());
				return false;
			}
			// With override set, the old target is removed before copying, and the method stops if
			// that deletion fails.
			if (!target.delete()) {
				AppLogger.error("FileUtil", "Failed to delete existing target file: " + target.getPath());
				return false;
			}
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = SentryFileInputStream.Factory.create(new FileInputStream(source), source);
			out = SentryFileOutputStream.Factory.create(new FileOutputStream(target), target);
			byte[] buffer = new byte[8192];
			int n;
			// Only the n bytes each read returned are written, since the last chunk is usually
			// shorter than the 8192-byte buffer.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			AppLogger.error("FileUtil", "Failed to copy file: " + e.getMessage());
			return false;
		} finally {
			// Both streams are closed even when the copy threw; a close failure is logged but does
			// not change the boolean already chosen.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLogger.error("FileUtil", "Failed to close input stream: " + e.getMessage());
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					AppLogger.error("FileUtil", "Failed to close output stream: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 递归删除
	 */
	public static void deleteRecursively(File file) {
		if (!file.exists()) {
			file.delete();
			return;
		}
		// Directories are emptied depth first and then removed, because File.delete only removes
		// empty directories.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}
				}
			}
			file.delete(); // 删除空文件夹
		} else {
			file.delete();
		}
	}

	/**
	 * 递归文件夹修改时间(最后变更数据)
	 */
	public static long lastModifiedRecursive(File file) {
		if (file == null || !file.exists()) {
			return 0L;
		}
		if (file.isFile()) {
			return file.lastModified();
		}
		// The result is the newest timestamp among the directory and all its descendants, e.g. a
		// directory at 100 holding a file at 250 and a subdirectory whose file is at 300 yields
		// 300.
		long latest = file.lastModified();
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				long childLatest = lastModifiedRecursive(child);
				if (childLatest > latest) {
					latest = childLatest;
				}
			}
		}
		return latest;
	}

	/**
	 * 读取文件字节数组
	 */
	public static byte[] readBytes(File file) throws IOException {
		FileInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLogger.error("FileUtil", "Failed to close input stream: " + e.getMessage());
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					AppLogger.error("FileUtil", "Failed to close output stream: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 读取文件字符串
	 */
	public static String readString(File file) throws IOException {
		// No charset is passed, so the bytes are decoded with the platform default charset.
		return new String(readBytes(file));
	}

	/**
	 * 读取文件字节,限制大小
	 */
	public static byte[] readBytesLimited(File file, long maxSize) throws IOException {
		if (maxSize < 0) {
			throw new IllegalArgumentException("maxSize must be >= 0");
		}
		try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream((int) Math.min(maxSize, 8192))) {
			byte[] buffer = new byte[4096];
			int bytesRead;
			// Each read asks for no more than the bytes still allowed: with maxSize 10000 the
			// reads request 4096, 4096 and then 1808, returning the first 10000 bytes. A limit of
			// 0 returns an empty array without reading, and a shorter file ends at EOF with all
			// its bytes.
			while (maxSize > 0
					&& (bytesRead = fis.read(buffer, 0, (int) Math.min(buffer.length, maxSize))) != -1) {
				baos.write(buffer, 0, bytesRead);
				maxSize -= bytesRead;
			}
			return baos.toByteArray();
		}
	}

	/**
	 * 写入文件字节数组
	 */
	public static void writeBytes(File file, byte[] data) throws IOException {
		FileOutputStream out = null;
		try {
			File fileDir = file.getParentFile();
			if (fileDir != null) {
				fileDir.mkdirs();
			}
			// FileOutputStream opened this way truncates an existing file, so the file ends up
			// holding exactly data.
			out = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
			out.write(data);
			out.flush();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					AppLogger.error("FileUtil", "Failed to close output stream: " + e.getMessage());
				}
			}
		}
	}

	/**
	 * 写入文件字符串
	 */
	public static void writeString(File file, String text) throws IOException {
		writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
	}
}
