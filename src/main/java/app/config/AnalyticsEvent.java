/*
 * Holds one analytics event: a key, a value, an extras map and a creation time, plus source,
 * module, kind and an active flag. create() gives the event a random ID as its value, an empty
 * HashMap of extras and the current time. A process-wide "current" event is kept through
 * setCurrent and read back with current().
 */
package app.config;

import app.archive.IdUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
  private String source;
  private String module = "";
  private String kind = "";
  private final String key;
  private final String value;
  private final Map extras;
  private final long createdAt;
  private boolean active;
  /**
   * Held weakly, so the registered event can be garbage-collected once no other code refers to it.
   * setCurrent replaces the reference as a whole.
   */
  private static volatile WeakReference currentRef;

  public AnalyticsEvent(String key, String value, Map extras, long createdAt) {
    this.key = key;
    this.value = value;
    this.extras = extras;
    this.createdAt = createdAt;
  }

  public AnalyticsEvent(String key, String value, Map extras) {
    this(key, value, extras, System.currentTimeMillis());
  }

  public static AnalyticsEvent create(String key) {
    return new AnalyticsEvent(key, IdUtil.uuid(), new HashMap());
  }

  public static AnalyticsEvent current() {
    if (currentRef != null) {
      AnalyticsEvent e = (AnalyticsEvent) currentRef.get();
      if (e != null) {
        return e;
      }
    }
    // The fresh event made here is not registered. Until setCurrent is called again, each call
    // returns a new instance with a new random value.
    return create("");
  }

  public static void setCurrent(AnalyticsEvent e) {
    currentRef = new WeakReference<>(e);
  }

  public void putExtra(String k, Object v) {
    // Writes into the same map object given at construction, which getExtras also returns.
    extras.put(k, v);
  }

  public long elapsedMillis() {
    // Based on wall-clock time, so a clock change between creation and this call shifts the
    // result.
    return System.currentTimeMillis() - createdAt;
  }

  public String getValue() {
    return value;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public Map getExtras() {
    return extras;
  }

  public String getSource() {
    return source;
  }

  public String getKey() {
    return key;
  }

  public String getModule() {
    return module;
  }

  public String getKind() {
    return kind;
  }

  public boolean isGame() {
    return kind.equals("game");
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public void setKind(String kind) {
    this.kind = kind;
  }
}
