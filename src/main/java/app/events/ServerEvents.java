/*
 * Reports drama and in-game events to a server. The public track methods queue an EventPostTask on
 * the background executor. On that thread, dispatchEvent reaches buildAndSend, which builds a JSON
 * object from the event type and whichever info objects are non-null, wraps the caller's callback
 * in an EventCallback, and passes both to postJson. postJson sends the JSON as an encrypted POST
 * to the app-event endpoint. It turns the response, or an exception thrown while starting the
 * send, into a JoliResult for that callback. The nested info classes hold the event fields and
 * serialise themselves, leaving out optional values that were never set.
 */
package app.events;

import app.archive.StringUtil;
import executor.BackgroundExecutor;
import app.logging.AppLogger;
import result.ApiResponse2;
import result.ResponseListener;
import app.url.ApiUrl;

import com.rentavio.bridge.gen.RServiceManager;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerEvents {

   private ServerEvents() {
   }

   /**
    * Static entry point that lets EventPostTask.run reach the private buildAndSend; events must be
    * non-null.
    */
   public static void dispatchEvent(
           ServerEvents events,
           String eventType,
           GameInfo gameInfo,
           DramaInfo dramaInfo,
           EventExtras extras,
           EventPayload payload,
           InGameInfo inGameInfo,
           JoliCallback callback) {
      events.buildAndSend(eventType, gameInfo, dramaInfo, extras, payload, inGameInfo, callback);
   }

   // Lazily initialised singleton holder
   private static abstract class InstanceHolder {
      /**
       * Created when InstanceHolder is first initialised, which happens on the first getInstance
       * call. JVM class initialisation makes this thread-safe without locking.
       */
      private static final ServerEvents instance = new ServerEvents();

      static ServerEvents getInstance() {
         return instance;
      }
   }

   public static ServerEvents getInstance() {
      return InstanceHolder.getInstance();
   }

   /**
    * If building the JSON throws a JSONException, the event is not sent and the error is only
    * logged, so the callback is never called.
    */
   private void buildAndSend(String eventType, GameInfo gameInfo, DramaInfo dramaInfo, EventExtras extras, EventPayload payload, InGameInfo inGameInfo, JoliCallback callback) {
      try {
         JSONObject event = new JSONObject();
         event.put("eventType", eventType);
         // Null info objects are left out rather than written as JSON null, so a trackDrama event
         // holds only eventType and dramaInfo.
         if (gameInfo != null) {
            event.put("gameInfo", gameInfo.toJson());
         }

         if (dramaInfo != null) {
            event.put("dramaInfo", dramaInfo.toJson());
         }

         if (inGameInfo != null) {
            event.put("inGameInfo", inGameInfo.toJson());
         }

         // The wrapper is created even for a null callback, so postJson always gets a non-null
         // listener from this path.
         this.postJson(event, new EventCallback(this, callback));
      } catch (JSONException e) {
         AppLogger.error("ServerEvents", "Failed to construct event JSON", e);
      }

   }

   /**
    * Returns at once; the event is built and sent later on the executor's thread. The info objects
    * are passed by reference, so changes made to them after this call can show up in the sent
    * JSON.
    */
   private void enqueueEvent(String eventType, GameInfo gameInfo, DramaInfo dramaInfo, EventExtras extras, EventPayload payload, InGameInfo inGameInfo, JoliCallback callback) {
      BackgroundExecutor.execute(new EventPostTask(this, eventType, gameInfo, dramaInfo, extras, payload, inGameInfo, callback));
   }

   public void postJson(final JSONObject event, final JoliCallback callback) {
      String url = ApiUrl.buildUrl("/api/base/app-event/v2");
      AppLogger.info("ServerEvents", url);
      // The request carries no extra headers.
      HashMap headers = new HashMap();

      try {
         // Exceptions thrown right away by encryptPostJson end up in the catch below as
         // FAIL_EXCEPTION. Outcomes delivered later reach the callback through handleResponse.
         RServiceManager.getNetService().encryptPostJson("app-event", url, headers, event.toString(), new ResponseListener() {
            public void handleResponse(ApiResponse2 response) {
               if (response.success) {
                  AppLogger.debug("ServerEvents", "Event posted successfully: " + event.optString("eventType"));
                  callback.onResult(JoliResult.success((String)response.data));
               } else {
                  AppLogger.warn("ServerEvents", "Failed to post event: " + event.optString("eventType") + ". Code: " + response.code + StringUtil.toSafeString(response.message));
                  // Both the log line and the result carry the server's code and message, so
                  // callers can tell a server refusal from the FAIL_EXCEPTION case below.
                  callback.onResult(JoliResult.fail(response.code, response.message, ""));
               }

            }

            @Override
            public void onResult(Object response) {
               // The listener's entry point; it casts every response it gets to ApiResponse2.
               this.handleResponse((ApiResponse2) response);
            }
         });
      } catch (Exception e) {
         AppLogger.error("ServerEvents", "Exception while posting event: " + event.optString("eventType"), e);
         // Local exceptions use the fixed code FAIL_EXCEPTION, with the exception's text as the
         // message.
         callback.onResult(JoliResult.fail("FAIL_EXCEPTION", e.toString(), ""));
      }

   }

   /**
    * Fire-and-forget: with no callback, the outcome is only logged by EventCallback.
    */
   public void trackDrama(String eventType, DramaInfo dramaInfo) {
      this.enqueueEvent(eventType, (GameInfo) null, dramaInfo, (EventExtras) null, (EventPayload) null, (InGameInfo) null, (JoliCallback) null);
   }

   /**
    * The callback may be null; if it is given, it gets the posted result after EventCallback has
    * logged it.
    */
   public void trackInGame(String eventType, GameInfo gameInfo, InGameInfo inGameInfo, JoliCallback callback) {
      this.enqueueEvent(eventType, gameInfo, (DramaInfo) null, (EventExtras) null, (EventPayload) null, inGameInfo, callback);
   }

   public static class GameInfo {
      final String gameId;
      final String sessionId;
      /**
       * Nullable and package-visible with no setter, so only code in app.events can set it.
       */
      Integer duration;

      public GameInfo(String gameId, String sessionId) {
         this.gameId = gameId;
         this.sessionId = sessionId;
      }

      /**
       * duration is included only when set. For example, gameId "g1", sessionId "s1" and no
       * duration give {"gameId":"g1","sessionId":"s1"}.
       */
      public JSONObject toJson() throws JSONException {
         JSONObject json = new JSONObject();
         json.put("gameId", this.gameId);
         json.put("sessionId", this.sessionId);
         if (this.duration != null) {
            json.put("duration", this.duration);
         }

         return json;
      }
   }

   public static class InGameInfo {
      String levelId;
      String levelName;
      Double duration;
      Integer rating;
      Integer score;

      /**
       * Private, so instances come only from fromJson, which fills them through the chaining
       * setters.
       */
      private InGameInfo() {
      }

      // Empty strings and negative numbers in the source are treated as absent
      public static ServerEvents.InGameInfo fromJson(JSONObject json) {
         ServerEvents.InGameInfo info = new ServerEvents.InGameInfo();
         String levelId = json.optString("levelId", "");
         if (!levelId.isEmpty()) {
            info.setLevelId(levelId);
         }

         String levelName = json.optString("levelName", "");
         if (!levelName.isEmpty()) {
            info.setLevelName(levelName);
         }

         // optInt converts numeric strings and truncates doubles, so a duration of 12.7 is stored
         // as 12.0. A missing key yields -1, which leaves the field unset.
         int duration = json.optInt("duration", -1);
         if (duration >= 0) {
            info.setDuration((double)duration);
         }

         int rating = json.optInt("rating", -1);
         if (rating >= 0) {
            info.setRating(rating);
         }

         int score = json.optInt("score", -1);
         if (score >= 0) {
            info.setScore(score);
         }

         return info;
      }

      public String getLevelId() {
         return this.levelId;
      }

      public Integer getScore() {
         return this.score;
      }

      /**
       * True when fromJson found none of the five keys usable, for example with {} or
       * {"score":-1}.
       */
      public boolean isEmpty() {
         return this.levelId == null && this.levelName == null && this.duration == null && this.rating == null && this.score == null;
      }

      public ServerEvents.InGameInfo setDuration(double duration) {
         this.duration = (double)duration;
         return this;
      }

      public ServerEvents.InGameInfo setLevelId(String levelId) {
         this.levelId = levelId;
         return this;
      }

      public ServerEvents.InGameInfo setLevelName(String levelName) {
         this.levelName = levelName;
         return this;
      }

      public ServerEvents.InGameInfo setRating(int rating) {
         this.rating = rating;
         return this;
      }

      public ServerEvents.InGameInfo setScore(int score) {
         this.score = score;
         return this;
      }

      /**
       * Writes only the fields that are set, so an empty info gives {}. put rejects a NaN or
       * infinite duration with a JSONException, which is swallowed, so rating and score are then
       * left out too.
       */
      public JSONObject toJson() {
         JSONObject json = new JSONObject();

         try {
            if (this.levelId != null) {
               json.put("levelId", this.levelId);
            }

            if (this.levelName != null) {
               json.put("levelName", this.levelName);
            }

            if (this.duration != null) {
               json.put("duration", this.duration);
            }

            if (this.rating != null) {
               json.put("rating", this.rating);
            }

            if (this.score != null) {
               json.put("score", this.score);
            }
         } catch (JSONException e) {
            ;
         }

         return json;
      }
   }

   public abstract static class EventPayload {
   }

   public abstract static class EventExtras {
   }

   /**
    * Unlike the other info types, DramaInfo's toJson writes every numeric field even when it is
    * zero.
    */
   public static class DramaInfo {
      final String dramaId;
      int episodeNum;
      final String sessionId;
      final int playbackTime;
      final float playbackPercent;
      final int duration;

      public DramaInfo(String dramaId, int episodeNum, String sessionId) {
         // For example, new DramaInfo("d", 0, "s") sends episodeNum 1, playbackTime 0,
         // playbackPercent 0.0 and duration 0.
         this(dramaId, episodeNum, sessionId, 0, 0.0F, 0);
      }

      public DramaInfo(String dramaId, int episodeNum, String sessionId, int playbackTime, float playbackPercent, int duration) {
         this.dramaId = dramaId;
         this.episodeNum = episodeNum;
         this.sessionId = sessionId;
         this.playbackTime = playbackTime;
         this.playbackPercent = playbackPercent;
         this.duration = duration;
      }

      JSONObject toJson() throws JSONException {
         JSONObject json = new JSONObject();
         json.put("dramaId", this.dramaId);
         // Episode numbers below 1 are reported as 1
         int episode = this.episodeNum;
         byte belowOne = 1;
         if (episode >= 1) {
            belowOne = 0;
         }

         // belowOne works as a boolean. For example, episodeNum -3 is reported as 1, while
         // episodeNum 5 stays 5.
         int reportedEpisode;
         if (belowOne != 0) {
            reportedEpisode = 1;
         } else {
            reportedEpisode = this.episodeNum;
         }

         json.put("episodeNum", reportedEpisode);
         json.put("sessionId", this.sessionId);
         json.put("playbackTime", this.playbackTime);
         // The float is widened to double, so 0.1F is sent as 0.10000000149011612.
         json.put("playbackPercent", this.playbackPercent);
         json.put("duration", this.duration);
         return json;
      }
   }
}
