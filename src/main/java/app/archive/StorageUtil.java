/*
 * Reports space on the external storage directory through StatFs, as byte counts and as an
 * available fraction.
 */
package app.archive;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public abstract class StorageUtil {

	public static long getAvailableBytes() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBytes();
	}
	
	public static float getAvailableRatio() {
		long total = getTotalBytes();
		long available = getAvailableBytes();
		// A zero total returns 0 instead of dividing; 25 bytes available out of 100 gives 0.25.
		return total == 0 ? 0 : available*1f/total;
	}
	
	public static long getTotalBytes() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getTotalBytes();
	}
}
