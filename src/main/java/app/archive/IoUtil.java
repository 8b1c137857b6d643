/*
 * Closes streams and HTTP connections while swallowing errors, and reads exact byte counts from an
 * InputStream. readFully goes through readFromOffset, which may skip first, and then through
 * readWithTimeout. Both loops share the 20-second deadline check and the logging helpers, and they
 * report a timeout, an early end of stream or any exception as null instead of throwing. readAt
 * throws IOException instead, while readIntLittleEndian and readUtf8String decode the bytes from
 * readFully.
 */
package app.archive;

import app.logging.AppLogger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public abstract class IoUtil {

	/**
	 * Any Throwable from close is swallowed, so cleanup paths never see a close failure.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Throwable ignored) {
		}
	}

	public static void disconnect(HttpURLConnection connection) {
		if (connection == null)
			return;
		try {
			InputStream es = connection.getErrorStream();
			if (es != null)
				closeQuietly(es);
		} catch (Throwable ignored) {
		}
		try {
			connection.disconnect();
		} catch (Throwable ignored) {
		}
	}

	// ----------------------------------------input----------------------------------------

	private static boolean isTimedOut(long startTime) {
		// The deadline is 20000 ms from the start of the skip or read loop and is checked only
		// between calls, so one blocking read can run past it.
		return System.currentTimeMillis() - startTime > 20000;
	}

	private static void logTimeout(String operation, long position, long total) {
		AppLogger.warn("IOUtil", operation + " timeout after 20 seconds at position " + position + "/" + total);
	}

	private static void logReadError(String operation, long position, Exception e) {
		AppLogger.error("IOUtil", operation + " failed at position " + position + ": " + e.getMessage());
		e.printStackTrace();
	}

	private static void onStall(String operation, long position) {
		// Intentionally empty: stalls are not recorded
	}

	public static byte[] readFully(InputStream inputStream, int size) {
		return readFromOffset(inputStream, 0, size);
	}

	public static byte[] readAt(InputStream in, long location, int num) throws IOException {
		// The skip must succeed in a single call; a partial skip throws rather than retrying as
		// skipWithTimeout does.
		if (in.skip(location) != location) {
			throw new IOException("Unable to skip to offset: " + location);
		}
		byte[] resultBuffer = new byte[num];
		int r = 0, totalBytesRead = 0;
		while (totalBytesRead < resultBuffer.length) {
			r = in.read(resultBuffer, totalBytesRead, resultBuffer.length - totalBytesRead);
			if (r == -1) {
				break;
			}
			totalBytesRead += r;
		}
		// A short stream is an error here, e.g. num 8 with only 5 bytes left throws with "expected
		// 8 bytes, got 5".
		if (totalBytesRead < resultBuffer.length) {
			throw new IOException("Unexpected EOF, expected " + resultBuffer.length + " bytes, got " + totalBytesRead);
		}
		return resultBuffer;
	}

	private static byte[] readFromOffset(InputStream inputStream, long offset, int length) {
		if (offset < 0) {
			throw new IllegalArgumentException("Skip position must be non-negative");
		}
		// Zero or negative lengths throw IllegalArgumentException to the caller before any bytes
		// are consumed.
		if (length <= 0) {
			throw new IllegalArgumentException("Length must be positive");
		}
		if (offset > 0 && !skipWithTimeout(inputStream, offset)) {
			return null;
		}
		return readWithTimeout(inputStream, length);
	}

	private static byte[] readWithTimeout(InputStream inputStream, int size) {
		byte[] buffer = new byte[size];
		int bytesRead = 0;
		long startTime = System.currentTimeMillis();
		while (bytesRead < size) {
			if (isTimedOut(startTime)) {
				logTimeout("Read", bytesRead, size);
				return null;
			}
			int remaining = size - bytesRead;
			try {
				int read = inputStream.read(buffer, bytesRead, remaining);
				if (read > 0) {
					bytesRead += read;
				} else if (read == -1) {
					AppLogger.warn("IOUtil", "Stream ended prematurely at " + bytesRead + "/" + size + " bytes");
					return null;
				} else {
					onStall("Read", bytesRead);
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// This also catches an interrupt during the sleep, which is logged and ends the
				// read with null.
				logReadError("Read", bytesRead, e);
				return null;
			}
		}
		return buffer;
	}

	private static boolean skipWithTimeout(InputStream inputStream, long skipPosition) {
		long startTime = System.currentTimeMillis();
		long skipped = 0;
		while (skipped < skipPosition) {
			if (isTimedOut(startTime)) {
				logTimeout("Skip", skipped, skipPosition);
				return false;
			}
			try {
				long skipResult = inputStream.skip(skipPosition - skipped);
				if (skipResult > 0) {
					skipped += skipResult;
				} else if (skipResult == 0) {
					onStall("Skip", skipped);
					Thread.sleep(100);
				} else {
					AppLogger.warn("IOUtil", "Error while skipping bytes at position " + skipped);
					return false;
				}
			} catch (Exception e) {
				logReadError("Skip", skipped, e);
				return false;
			}
		}
		return true;
	}

	public static Integer readIntLittleEndian(InputStream inputStream) {
		byte[] data = IoUtil.readFully(inputStream, 4);
		// Bytes are taken least significant first, so 01 00 00 00 gives 1 and 00 01 00 00 gives
		// 256; the result is null when four bytes could not be read.
		return data != null ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt() : null;
	}

	public static String readUtf8String(InputStream inputStream, int size) {
		try {
			byte[] data = IoUtil.readFully(inputStream, size);
			return data != null ? new String(data, StandardCharsets.UTF_8) : null;
		} catch (Exception e) {
			// A size of zero or less makes readFully throw IllegalArgumentException, which is
			// caught here and becomes a logged null.
			AppLogger.error("IOUtil", "Failed to decode string: " + e.getMessage());
		}
		return null;
	}
}
