package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for the Flutter engine's DartExecutor (not served by a registry here): the engine's messenger. The
 * platform's handlers are kept per channel; a message from Dart is handed to its channel's handler as the engine hands
 * it ({@link #handleMessageFromDart}), an empty reply when no handler is set. No Dart program runs: messages the
 * platform sends to Dart get an empty reply, or go to what plays Dart's side ({@link #setDartSide}).
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    private BinaryMessageHandler dartSide;

    /** What plays the Dart program's side (a test): it gets the messages the platform sends to Dart. */
    public synchronized void setDartSide(BinaryMessageHandler dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler dart;
        synchronized (this) {
            dart = dartSide;
        }
        if (dart != null) {
            dart.onMessage(message, callback != null ? callback : reply -> { });
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from Dart on a channel, handed to the platform's handler; its answer goes to [reply]. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
