package app.flutter.bridge;

import boost.BoostEventSource;

/** A Flutter host screen that gets the engine's event source when the Flutter plugin is attached to it (null: none). */
public interface ActivityResultHost {
    void onBind(BoostEventSource eventSource);
}
