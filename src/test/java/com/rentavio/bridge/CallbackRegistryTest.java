/*
 * Registers listeners under two requests' targets, then completes a reply to the first request
 * twice and a bare request once. Only one call may happen: the first listener, seeing the 3-byte
 * payload.
 */
package com.rentavio.bridge;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CallbackRegistryTest {
    @Test
    public void replyCompletesOnlyTheListenerOfItsRequestIdAndOnlyOnce() {
        List<String> calls = new ArrayList<>();
        BridgeCodec.BridgeMessage first = BridgeCodec.newRequest("a.x").build();
        BridgeCodec.BridgeMessage second = BridgeCodec.newRequest("a.y").build();
        CallbackRegistry.registerCallback(first.target, r -> calls.add("first:" + ((byte[]) r).length));
        CallbackRegistry.registerCallback(second.target, r -> calls.add("second"));

        BridgeCodec.BridgeMessage reply = BridgeCodec.newResponse(first).setPayload(new byte[3]).build();
        CallbackRegistry.completeRequest(reply);
        // The repeated completion finds no listener, so a listener is removed once it has run.
        CallbackRegistry.completeRequest(reply);
        // A fresh request's id matches no registered listener, so nothing runs.
        CallbackRegistry.completeRequest(BridgeCodec.newRequest("no.id").build());

        assertEquals(List.of("first:3"), calls);
    }
}
