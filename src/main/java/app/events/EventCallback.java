/*
 * Wraps a caller's callback for posted server events: onResult logs the result's data, then passes
 * the same result on to the wrapped callback if there is one.
 */
package app.events;

import app.archive.StringUtil;
import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

class EventCallback implements JoliCallback {

   final JoliCallback callback;
   final ServerEvents serverEvents;

   EventCallback(ServerEvents serverEvents, JoliCallback callback) {
      this.serverEvents = serverEvents;
      this.callback = callback;
   }

   @Override
   public void onResult(JoliResult result) {
      AppLogger.info("ServerEvents", "Event posted successfully: " + StringUtil.toSafeString(result.getData()));
      // The wrapped callback is null for events sent through trackDrama, so their result is only
      // logged here.
      if (this.callback != null) {
         this.callback.onResult(result);
      }

   }
}
