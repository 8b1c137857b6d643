/*
 * Loads the jolirlib native library when the class initializes, declares the native executeBytes
 * entry and hands incoming encoded messages to PlatformDispatcher.
 */
package com.rentavio.bridge;

import com.rentavio.bridge.gen.PlatformDispatcher;

public final class InfraBridge {

    static {
        System.loadLibrary("jolirlib");
    }

    private InfraBridge() {
    }

    public static byte[] invokePlatformBytes(byte[] jsonPayload) {
        // The input is parsed with BridgeCodec.fromBytes, so malformed bytes reach the dispatcher
        // as a default status-1 message instead of throwing.
        BridgeCodec.BridgeMessage msg = BridgeCodec.fromBytes(jsonPayload);
        byte[] data = com.rentavio.bridge.gen.PlatformDispatcher.dispatch(msg);
        return data;
    }

    public static native byte[] executeBytes(byte[] jsonPayload);
}
