package app.analytics;

import android.os.Bundle;

import app.connector.AnalyticsConnector;

/**
 * Forwards events to the analytics connector under the "clx" origin.
 */
public class CrashlyticsEventBridge implements AnalyticsEventSink {

  private final AnalyticsConnector connector;

  /**
   * The connector is not checked here; a null one fails only at the first logEvent call.
   */
  public CrashlyticsEventBridge(AnalyticsConnector connector) {
    this.connector = connector;
  }

  @Override
  public void logEvent(String eventName, Bundle bundle) {
    // 直接透传，不做任何业务过滤/修改/缓存。
    connector.logEvent("clx", eventName, bundle);
  }
}
