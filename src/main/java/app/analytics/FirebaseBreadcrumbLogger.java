/*
 * Turns analytics events into breadcrumb strings once a sink has been registered: register stores
 * the sink, and each later onEvent call serializes the event name and bundle to JSON, prefixes it
 * with "$A$:" and records it. Events arriving before register are dropped.
 */
package app.analytics;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import app.breadcrumbs.BreadcrumbRegistrar;
import app.breadcrumbs.BreadcrumbSink;
import app.crashlytics.KitLogger;

/**
 * Receives all events logged to Firebase Analytics and writes them to Crashlytics as breadcrumbs
 */
public class FirebaseBreadcrumbLogger implements AnalyticsEventSource, BreadcrumbRegistrar {

  private BreadcrumbSink sink;

  /**
   * Builds {"name": eventName, "parameters": {...}} with one entry per bundle key, each value put
   * in as Bundle.get returns it.
   */
  private static String serializeEvent(String eventName, Bundle bundle)
      throws JSONException {
    JSONObject paramObj = new JSONObject();
    JSONObject outer = new JSONObject();

    for (String key : bundle.keySet()) {
      paramObj.put(key, bundle.get(key));
    }

    outer.put("name", eventName);
    outer.put("parameters", paramObj);

    return outer.toString();
  }

  @Override
  public void register(BreadcrumbSink sink) {
    this.sink = sink;
    KitLogger.get().debug("Registered Firebase Analytics event receiver for breadcrumbs");
  }

  @Override
  public void onEvent(String event, Bundle bundle) {
    if (sink != null) {
      try {
        String breadcrumbMessage = "$A$:" + serializeEvent(event, bundle);
        sink.record(breadcrumbMessage);
      } catch (JSONException e) {
        KitLogger.get().warn("Unable to serialize Firebase Analytics event to breadcrumb.");
      }
    }
  }
}
