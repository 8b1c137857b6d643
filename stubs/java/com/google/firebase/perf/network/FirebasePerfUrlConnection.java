package com.google.firebase.perf.network;

import java.io.IOException;

/**
 * Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf, not
 * served by a registry here). The real instrument() wraps a URLConnection to time its requests; this
 * one records nothing and hands the connection back unchanged.
 */
public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
