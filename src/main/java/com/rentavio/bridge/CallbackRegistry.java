/*
 * Keeps listeners in a static concurrent map keyed by request id. completeRequest removes the
 * entry before calling the listener with the payload, so each registration fires at most once, and
 * null, empty or unknown ids are ignored.
 */
package com.rentavio.bridge;

import result.ResponseListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CallbackRegistry
 *
 */
public abstract class CallbackRegistry {
    private static final Map callbacks = new ConcurrentHashMap();

    public static void registerCallback(String requestId, ResponseListener callback) {
        callbacks.put(requestId, callback);
    }

    public static void completeRequest(BridgeCodec.BridgeMessage msg) {
        String requestId = msg.requestId;
        if (requestId == null || requestId.isEmpty()) {
            return;
        }
        ResponseListener callback = (ResponseListener) callbacks.remove(requestId);
        if (callback != null) {
            callback.onResult(msg.payload);
        }
    }
}
