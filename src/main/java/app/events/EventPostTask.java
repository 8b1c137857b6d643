/*
 * Carries one event's arguments from the calling thread to a background thread.
 * ServerEvents.enqueueEvent builds the task and hands it to the background executor. Later, run()
 * calls dispatchEvent, which builds the event JSON and posts it.
 */
package app.events;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;

public final class EventPostTask implements Runnable {
   public final String eventType;
   public final ServerEvents.GameInfo gameInfo;
   public final ServerEvents.DramaInfo dramaInfo;
   public final ServerEvents.InGameInfo inGameInfo;
   public final JoliCallback callback;
   public final ServerEvents serverEvents;

   // extras and payload are accepted but not kept; run() always passes null for them
   public EventPostTask(ServerEvents serverEvents, String eventType, ServerEvents.GameInfo gameInfo, ServerEvents.DramaInfo dramaInfo, ServerEvents.EventExtras extras, ServerEvents.EventPayload payload, ServerEvents.InGameInfo inGameInfo, JoliCallback callback) {
      this.serverEvents = serverEvents;
      this.eventType = eventType;
      this.gameInfo = gameInfo;
      this.dramaInfo = dramaInfo;
      this.inGameInfo = inGameInfo;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // Goes through the static dispatchEvent because buildAndSend is private to ServerEvents. As
      // a result the JSON is built on the executor's thread, not the caller's.
      ServerEvents.dispatchEvent(this.serverEvents, this.eventType, this.gameInfo, this.dramaInfo, (ServerEvents.EventExtras)null, (ServerEvents.EventPayload)null, this.inGameInfo, this.callback);
   }
}
