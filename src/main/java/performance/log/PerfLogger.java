/*
 * Logs performance messages under one fixed tag through a single lazily created instance, with
 * creation guarded by the class lock. The log methods write to Logcat directly; the report methods
 * go through Sentry's Logcat adapter.
 */
package performance.log;

import android.util.Log;

import io.sentry.android.core.SentryLogcatAdapter;

class PerfLogger {
  private static PerfLogger instance;

  private PerfLogger() {
  }

  public static synchronized PerfLogger getInstance() {
    if (instance == null) {
      instance = new PerfLogger();
    }
    return instance;
  }

  void logDebug(String message) {
    Log.d("FirebasePerformance", message);
  }

  void reportDebug(String message) {
    SentryLogcatAdapter.d("FirebasePerformance", message);
  }

  void logInfo(String message) {
    Log.i("FirebasePerformance", message);
  }

  void reportInfo(String message) {
    SentryLogcatAdapter.i("FirebasePerformance", message);
  }
}
