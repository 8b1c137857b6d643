/*
 * Checks BridgeCodec's wire form. A request from newRequest survives toBytes and fromBytes, its
 * byte length fits length-prefixed fields, and a response built from it takes the request's target
 * as requestId. Truncated, two-byte and null input still decode to a message.
 */
package com.rentavio.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class BridgeCodecTest {
    @Test
    public void messageRoundTripsAndResponseEchoesTarget() {
        BridgeCodec.BridgeMessage request = BridgeCodec.newRequest("sdk")
                .setPayload("hi".getBytes(StandardCharsets.UTF_8)).build();
        byte[] wire = BridgeCodec.toBytes(request);
        // The expected length is a 4-byte status, then the target, an empty field, origin "sdk" (3
        // bytes) and payload "hi" (2 bytes), each behind a 4-byte length.
        assertEquals(4 + 4 + request.target.length() + 4 + 4 + 3 + 4 + 2, wire.length);

        BridgeCodec.BridgeMessage read = BridgeCodec.fromBytes(wire);
        // A message from newRequest carries status 1.
        assertEquals(1, read.status);
        assertEquals(request.target, read.target);
        assertEquals("sdk", read.origin);
        assertArrayEquals(request.payload, read.payload);
        assertEquals(request.target, BridgeCodec.newResponse(read).build().requestId);
    }

    @Test
    public void brokenInputKeepsTheHeaderAndDropsThePayload() {
        byte[] wire = BridgeCodec.toBytes(new BridgeCodec.BridgeMessage(7, "t", "r", "o", new byte[] {1, 2, 3}));
        // Dropping the last byte cuts the payload short; the header fields still decode and the
        // payload comes back empty.
        BridgeCodec.BridgeMessage cut = BridgeCodec.fromBytes(Arrays.copyOf(wire, wire.length - 1));
        assertEquals(7, cut.status);
        assertEquals("o", cut.origin);
        assertEquals(0, cut.payload.length);

        // Two bytes are too few for a 4-byte status, and the result still has status 1.
        assertEquals(1, BridgeCodec.fromBytes(new byte[] {1, 0}).status);
        // Null input decodes to a message with an empty target instead of throwing.
        assertEquals("", BridgeCodec.fromBytes(null).target);
    }
}
