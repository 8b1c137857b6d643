package performance.log;

import android.util.Log;

import io.sentry.android.core.D0_2;

/**
 * Single instance, created on first getInstance call under the class lock.
 */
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
    D0_2.d("FirebasePerformance", message);
  }

  void logInfo(String message) {
    Log.i("FirebasePerformance", message);
  }

  void reportInfo(String message) {
    D0_2.f("FirebasePerformance", message);
  }
}
