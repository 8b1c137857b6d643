/*
 * Sets Prebid's global TargetingParams (bundle name, domain, publisher, store URL, keywords) by
 * reflection, looking each setter up by name at run time. Only setBundleName is strict: if it
 * fails, its exception skips every later setting and a single warning is logged. The other setters
 * go through invokeSetterQuietly, which swallows any Throwable, so a setter that is not found is
 * skipped. The location and external-ID helpers only log. PrebidInitializer calls this before
 * PrebidMobile.initializeSdk.
 */
package ads.joli;

import android.content.Context;

import app.logging.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.prebid.mobile.TargetingParams;

public abstract class PrebidTargetingConfigurer {

	public static void configureTargeting(Context context) {

		try {
			// Touch TargetingParams so its static state is initialized
			Class.forName(TargetingParams.class.getName());

			String bundleName = context.getPackageName();
			// Strict call: any failure jumps straight to the catch, so none of the settings below
			// are applied.
			invokeSetter(TargetingParams.class, "setBundleName", new Class[]{String.class}, new Object[]{bundleName});
			AppLogger.debug("PrebidTargeting", "Set bundle name: " + bundleName);

			invokeSetterQuietly(TargetingParams.class, "setDomain", new Class[]{String.class}, new Object[]{"gamesdk.example"});
			invokeSetterQuietly(TargetingParams.class, "setPublisherName", new Class[]{String.class}, new Object[]{"Example Publisher"});

			// Play Store details address with the package name as its id query parameter, e.g.
			// package a.b gives a URL ending in id=a.b.
			String storeUrl = "https://play.google.com/store/apps/details?id=" + bundleName;
			invokeSetterQuietly(TargetingParams.class, "setStoreUrl", new Class[]{String.class}, new Object[]{storeUrl});
			AppLogger.debug("PrebidTargeting", "Set store URL: " + storeUrl);

			addUserKeywords(TargetingParams.class);
			configureLocation(TargetingParams.class, context);
			configureExternalUserIds(TargetingParams.class);

			AppLogger.info("PrebidTargeting", "Global TargetingParams configured successfully");

		} catch (Exception e) {
			AppLogger.warn("PrebidTargeting", "Failed to configure TargetingParams: " + e.getMessage());
		}
	}

	private static void invokeSetter(Class targetingClass, String methodName, Class[] paramTypes, Object[] args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// getMethod finds only public methods; the null receiver works because the TargetingParams
		// setters are static.
		Method method = targetingClass.getMethod(methodName, paramTypes);
		method.invoke(null, args);
	}

	private static void invokeSetterQuietly(Class targetingClass, String methodName, Class[] paramTypes, Object[] args) {
		try {
			invokeSetter(targetingClass, methodName, paramTypes, args);
		} catch (Throwable ignored) {
		}
	}

	private static void addUserKeywords(Class targetingClass) {
		try {
			String[] keywords = {"gaming", "drama", "entertainment", "mobile"};
			for (String keyword : keywords) {
				// Each keyword is added in its own call, so one failure does not stop the others.
				invokeSetterQuietly(targetingClass, "addUserKeyword", new Class[]{String.class}, new Object[]{keyword});
			}
			AppLogger.debug("PrebidTargeting", "Added user keywords: " + String.join(", ", keywords));
		} catch (Exception e) {
			AppLogger.debug("PrebidTargeting", "User keywords not configured: " + e.getMessage());
		}
	}

	private static void configureExternalUserIds(Class targetingClass) {
		try {
			// Only logs a debug line; no external user IDs are set.
			AppLogger.debug("PrebidTargeting", "External user ID configuration available (requires platform integration)");
		} catch (Exception e) {
			AppLogger.debug("PrebidTargeting", "External user ID configuration not available: " + e.getMessage());
		}
	}

	private static void configureLocation(Class targetingClass, Context context) {
		try {
			// Only logs a debug line; no location data is set.
			AppLogger.debug("PrebidTargeting", "Location targeting available (requires app permission)");
		} catch (Exception e) {
			AppLogger.debug("PrebidTargeting", "Location configuration not available: " + e.getMessage());
		}
	}
}
