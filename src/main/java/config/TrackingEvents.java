/*
 * Reports cache and update events to EventReporter2, each as a parameter map with booleans encoded
 * as 1 or 0. Only update results go through reportWithSource with the current AnalyticsEvent; the
 * other events use reportSimple.
 */
package config;

import analytics2.EventReporter2;

import app.config.AnalyticsEvent;

import java.util.HashMap;

public abstract class TrackingEvents {
   public static void reportCacheClear() {
      // The clear event carries an empty parameter map.
      EventReporter2.reportSimple("joli_digital_cache_clear", new HashMap());
   }

   public static void reportCacheLoadResult(boolean success, String message) {
      HashMap<String, Object> params = new HashMap();
      int result;
      if (success) {
         result = 1;
      } else {
         result = 0;
      }

      params.put("result", result);
      params.put("msg", message);
      EventReporter2.reportSimple("joli_digital_cache_load_result", params);
   }

   public static void reportStateDispatched(String target) {
      HashMap<String, Object> params = new HashMap();
      params.put("target", target);
      EventReporter2.reportSimple("joli_digital_state_dispatched", params);
   }

   /**
    * Sent under the current analytics source, with triggerFrom recorded as trigger_from next to
    * the 1 or 0 result.
    */
   public static void reportUpdateResult(String triggerFrom, boolean success, String message) {
      HashMap<String, Object> params = new HashMap();
      params.put("trigger_from", triggerFrom);
      int result;
      if (success) {
         result = 1;
      } else {
         result = 0;
      }

      params.put("result", result);
      params.put("msg", message);
      EventReporter2.reportWithSource(AnalyticsEvent.current(), "joli_digital_update_result", params);
   }
}
