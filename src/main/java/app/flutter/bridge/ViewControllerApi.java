package app.flutter.bridge;

import io.flutter.plugin.common.BinaryMessenger;

/** The window API offered to Dart. The tree's code offers no call on it, so setting it up registers no channel. */
public abstract class ViewControllerApi {
    public interface Api {
        static void setUp(BinaryMessenger binaryMessenger, Api api) {
        }
    }
}
