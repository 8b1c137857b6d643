/*
 * Dispatches a request for a route PlatformDispatcher does not know and decodes the returned
 * bytes: the reply carries the request's target as requestId and an empty payload.
 */
package com.rentavio.bridge.gen;

import static org.junit.Assert.assertEquals;

import com.rentavio.bridge.BridgeCodec;

import org.junit.Test;

public class PlatformDispatcherTest {
    @Test
    public void unknownRouteGetsAnEmptyReplyToItsRequest() {
        BridgeCodec.BridgeMessage request = BridgeCodec.newRequest("platform.noSuchRoute")
                .setPayload(new byte[] {9}).build();

        BridgeCodec.BridgeMessage reply = BridgeCodec.fromBytes(PlatformDispatcher.dispatch(request));

        assertEquals(request.target, reply.requestId);
        assertEquals(0, reply.payload.length);
    }
}
