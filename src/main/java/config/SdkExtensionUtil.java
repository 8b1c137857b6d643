/*
 * getSdkInfo runs checkSdkExtensions once, with the context from SdkInfo, before returning the
 * stored info string. The check queries an extension version only on API level S and above.
 */
package config;

import android.content.Context;
import android.os.Build;
import android.os.ext.SdkExtensions;

import app.config.SdkInfo;

public abstract class SdkExtensionUtil {
	private static volatile boolean initialized;
	private static String sdkInfo = "";

	public static void checkSdkExtensions(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			SdkExtensions.getExtensionVersion(1000000);
		}
	}

	public static String getSdkInfo() {
		if (!initialized) {
			initialized = true;
			checkSdkExtensions(SdkInfo.getContext());
		}
		return sdkInfo;
	}
}
