/*
 * Reads the Google advertising ID through reflection, running the lookup on a worker thread with a
 * 3-second limit, and caches the first non-empty ID for the process. getAdId guards the fetch with
 * double-checked locking on a volatile field. A missing class, limited ad tracking, a timeout or
 * any error yields null, leaving the cache empty so the next getAdId call fetches again.
 * getCachedAdId only reads the cache and never fetches.
 */
package ads.joli;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AdIdHelper {

	private static volatile String cachedAdId = "";
	private static final Object lock = new Object();

	@NonNull
	public static String getAdId(@NonNull Context context) {
		// The outer check skips the lock once an ID is cached; the inner check stops a thread that
		// waited on the lock from fetching again. An empty result is not cached, so each later
		// call may block up to 3 seconds again.
		if (TextUtils.isEmpty(cachedAdId)) {
			synchronized (lock) {
				if (TextUtils.isEmpty(cachedAdId)) {
					String adId = fetchAdIdOrNull(context);
					if (!TextUtils.isEmpty(adId)) {
						cachedAdId = adId;
					}
				}
			}
		}
		return cachedAdId;
	}

	@Nullable
	private static String fetchAdIdOrNull(@NonNull Context context) {
		long totalStartTime = System.currentTimeMillis();
		try {
			// Looking the class up by name means a missing Play services identifier library
			// surfaces as ClassNotFoundException, caught below as null.
			Method getInfoMethod = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient").getMethod(
					"getAdvertisingIdInfo",
					Context.class
			);
			final Context finalContext = context;
			Object adInfo = invokeWithTimeout(getInfoMethod, finalContext);
			long totalCost = System.currentTimeMillis() - totalStartTime;

			if (adInfo == null) {
				AppLogger.info("AdIdHelper", "adInfo is null, totalCost=" + totalCost + "ms");
				return null;
			}

			Method isLimitMethod = adInfo.getClass().getMethod("isLimitAdTrackingEnabled");
			Boolean isLimit = (Boolean) isLimitMethod.invoke(adInfo);
			// When the user has limited ad tracking, null is returned instead of the ID, so
			// nothing is cached.
			if (isLimit != null && isLimit) {
				AppLogger.info("AdIdHelper", "Ad tracking limited by user, totalCost=" + totalCost + "ms");
				return null;
			}

			Method getIdMethod = adInfo.getClass().getMethod("getId");
			String adId = (String) getIdMethod.invoke(adInfo);

			totalCost = System.currentTimeMillis() - totalStartTime;
			AppLogger.info("AdIdHelper", "getAdIdOrNull success, totalCost=" + totalCost + "ms");

			return adId;
		} catch (Throwable e) {
			long totalCost = System.currentTimeMillis() - totalStartTime;
			AppLogger.info("AdIdHelper", "Failed to get Ad ID, totalCost=" + totalCost + "ms, error=" + e.getClass().getSimpleName() + ": " + e.getMessage());
			return null;
		}
	}

	public static String getCachedAdId() {
		return cachedAdId;
	}

	@Nullable
	private static Object invokeWithTimeout(@NonNull Method method, @NonNull final Context context) {
		// A new single-thread executor is made per call and shut down in the finally block below.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			long startTime = System.currentTimeMillis();
			Future<Object> future = executor.submit(new Callable<Object>() {
				@Override
				public Object call() throws IllegalAccessException, InvocationTargetException {
					// The target is a static method, so the receiver is null.
					return method.invoke(null, context);
				}
			});

			try {
				// Waits at most 3000 ms; an invocation failure arrives wrapped in an
				// ExecutionException and lands in the generic catch below.
				Object result = future.get(3000, TimeUnit.MILLISECONDS);
				long cost = System.currentTimeMillis() - startTime;
				AppLogger.info("AdIdHelper", "GMS getAdvertisingIdInfo cost=" + cost + "ms, result=" + (result != null ? "success" : "null"));
				return result;
			} catch (TimeoutException e) {
				// cancel(true) interrupts the worker, which may still be blocked in the GMS call.
				future.cancel(true);
				long cost = System.currentTimeMillis() - startTime;
				AppLogger.warn("AdIdHelper", "GMS getAdvertisingIdInfo TIMEOUT after " + cost + "ms");
				return null;
			} catch (Exception e) {
				long cost = System.currentTimeMillis() - startTime;
				AppLogger.info("AdIdHelper", "GMS getAdvertisingIdInfo failed, cost=" + cost + "ms, error=" + e.getClass().getSimpleName());
				return null;
			}
		} finally {
			// shutdownNow runs on every path, interrupting the worker if it is still running so
			// the thread does not outlive the call.
			executor.shutdownNow();
		}
	}
}
