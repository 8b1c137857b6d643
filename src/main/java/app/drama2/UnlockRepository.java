/*
 * Sends episode-unlock requests to the backend: an ad-unlock report, an unlock-options query and a
 * gem-unlock purchase. Each method builds its URL with ServerUrls.withBaseUrl, gives
 * RequestExecutor a request supplier and a ResponseParser, and hands the parsed result to the
 * caller's JoliCallback. Only requestUnlockOptions adds its own timeout, racing a main-thread
 * Handler post against the response and dropping a response that arrives after the timeout has
 * reported.
 */
package app.drama2;

import app.archive.IdUtil;

import android.os.Handler;
import android.os.Looper;

import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.config.ServerUrls;
import app.logging.AppLogger;
import app.network.NetworkApi;
import app.http.RequestExecutor;
import app.http.ResponseParser;

/**
 * Drama unlock repository for remote unlock-related requests.
 */
public class UnlockRepository {

    /** Handles UI-thread callbacks such as the requestUnlockOptions timeout. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reports an ad unlock to the backend.
     *
     * @param dramaId drama id
     * @param episodeNum episode number
     * @param sessionId ad session id
     * @param callback called with success/failure result
     */
    public void reportAdUnlock(String dramaId, int episodeNum, String sessionId, JoliCallback callback) {
        // The three values travel as query parameters on the URL; there is no request body.
        final String url = ServerUrls.withBaseUrl("/api/dramas/ads/unlock?dramaId=" + dramaId + "&episodeNum=" + episodeNum + "&sessionId=" + sessionId);
        AppLogger.info("UnlockRepo", "reportUnlockByAds url:" + url);
        // The parser never reads the reply, so whenever parsing is reached the callback gets a
        // result carrying true.
        RequestExecutor.execute(() -> NetworkApi.request(url, null), new ResponseParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json, JSONObject root) {
                return true;
            }
        }, callback);
    }

    /**
     * Requests unlock options for a specific episode.
     *
     * @param dramaId drama id
     * @param episodeNum episode number
     * @param resultCallback called with parsed result
     */
    public void requestUnlockOptions(String dramaId, int episodeNum, JoliCallback resultCallback) {
        final String url = ServerUrls.withBaseUrl("/api/dramas/unlock-options");
        // The same 5000 ms value sets the Handler delay and the wording of the timeout log and
        // failure message.
        final int timeoutMs = 5000;
        // Shared by the timeout runnable and the response callback; it is the only thing telling
        // the response path that the caller has already been told of a timeout.
        final AtomicBoolean timedOut = new AtomicBoolean(false);

        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // compareAndSet lets only the first run report, so the FAIL_TIMEOUT result goes
                // out once even if this runnable runs again.
                if (!timedOut.compareAndSet(false, true)) {
                    return;
                }

                AppLogger.warn("UnlockRepo", "requestUnlockOptions timeout after " + timeoutMs + "ms for dramaId=" + dramaId + ", episodeNum=" + episodeNum);
                if (resultCallback != null) {
                    resultCallback.onResult(JoliResult.fail("FAIL_TIMEOUT", "Request timeout after " + timeoutMs + "ms", null));
                }
            }
        };

        // Posted before the request is enqueued, so the 5000 ms timer starts no later than the
        // request.
        mainHandler.postDelayed(timeoutRunnable, timeoutMs);

        // The body is built inside the supplier; for dramaId "d1" and episode 3 it is
        // {"dramaId":"d1","episodeNum":3}.
        RequestExecutor.enqueue(() -> {
            JSONObject body = new JSONObject();
            body.put("dramaId", dramaId);
            body.put("episodeNum", episodeNum);
            return NetworkApi.postJson(url, body, null);
        }, new ResponseParser<EpisodeUnlockInfo>() {
            @Override
            public EpisodeUnlockInfo parse(JSONObject json, JSONObject root) {
                AppLogger.info("UnlockRepo", "requestUnlockOptions success:" + json.toString());
                // Parses the json argument, not root; fromJson returns null only when json is
                // null.
                return EpisodeUnlockInfo.fromJson(json);
            }
        }, result -> {
            // Cancels a pending timeout so it cannot fire after this result; if the timeout
            // already ran, this does nothing.
            mainHandler.removeCallbacks(timeoutRunnable);

            // The caller has already received FAIL_TIMEOUT, so passing this result on would give
            // it a second answer.
            if (timedOut.get()) {
                AppLogger.warn("UnlockRepo", "requestUnlockOptions response received after timeout, discarding result");
                return;
            }

            // A null callback is allowed on both the timeout and the response path.
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        });
    }

    /**
     * Use the joli-gem service to unlock episodes using gems.
     */
    public void unlockWithGems(String dramaId, int episodeFrom, int episodeTo, JoliCallback callback) {
        final String url = ServerUrls.withBaseUrl("/api/joli-gem/unlock");
        // For dramaId "d1", episodes 1 to 5, the body is
        // {"type":"DRAMA_EPISODE","reqId":<IdUtil.uuid()>,"dramaInfo":{"episodeFrom":1,"episodeTo":5,"dramaId":"d1"}};
        // reqId is taken each time the body is built.
        RequestExecutor.enqueue(() -> {
            JSONObject body = new JSONObject();
            body.put("type", "DRAMA_EPISODE");
            body.put("reqId", IdUtil.uuid());
            JSONObject dramaInfo = new JSONObject();
            dramaInfo.put("episodeFrom", episodeFrom);
            dramaInfo.put("episodeTo", episodeTo);
            dramaInfo.put("dramaId", dramaId);
            body.put("dramaInfo", dramaInfo);
            return NetworkApi.postJson(url, body, null);
        }, new ResponseParser<UnlockResult>() {
            @Override
            public UnlockResult parse(JSONObject json, JSONObject root) {
                // Missing fields do not throw: optString gives "" and optInt gives 0.
                String transactionId = json.optString("transactionId");
                int quantity = json.optInt("quantity");
                int balance = json.optInt("balance");
                return new UnlockResult(transactionId, quantity, balance);
            }
        },callback);
    }

    /** Result of a gem unlock. */
    public static class UnlockResult {
        /**
         * Fields are public and final, so a result cannot change after parsing.
         */
        public final String transactionId;
        public final int quantity;
        public final int balance;
        public UnlockResult(String transactionId, int quantity, int balance) {
            this.transactionId = transactionId;
            this.quantity = quantity;
            this.balance = balance;
        }
    }

}
