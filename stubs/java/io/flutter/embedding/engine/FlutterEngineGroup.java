package io.flutter.embedding.engine;

import android.content.Context;

/** Stand-in for the Flutter embedding's FlutterEngineGroup (not served by a registry here): makes the engines it is asked for. */
public class FlutterEngineGroup {
    private final Context context;

    public FlutterEngineGroup(Context context) {
        this.context = context.getApplicationContext();
    }

    public FlutterEngine createAndRunEngine(Options options) {
        return new FlutterEngine(options.context != null ? options.context : context);
    }

    public static class Options {
        final Context context;

        public Options(Context context) {
            this.context = context;
        }
    }
}
