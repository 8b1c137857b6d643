/*
 * Computes MD5 digests, of a file streamed in 8192-byte chunks or of a byte array, as lowercase
 * hex. On any failure it logs the error and returns an empty string.
 */
package app.archive;

import app.logging.AppLogger;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public abstract class Md5Util {

	private static String toHex(byte[] digestBytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b:digestBytes) {
			// Masking with 0xFF maps the signed byte to 0 to 255, and single digits are
			// zero-padded, e.g. -1 gives "ff" and 10 gives "0a", so each byte is always two
			// characters.
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static String fileMd5(File file) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			try (FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(file), file)) {
				byte[] buffer = new byte[8192];
				int bytesRead;
				while ((bytesRead = fis.read(buffer)) != -1) {
					md5.update(buffer, 0, bytesRead);
				}
			}
			return toHex(md5.digest());
		} catch (Throwable t) {
			AppLogger.error("Md5Util", "md5 error", t);
		}
		return "";
	}

	public static String md5(byte[] array) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digestBytes = md5.digest(array);
			return toHex(digestBytes);
		} catch (Throwable t) {
			AppLogger.error("Md5Util", "md5 error", t);
		}
		return "";
	}
}
