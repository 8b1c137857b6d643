package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's MethodChannel (not served by a registry here): only the
 * Result callback through which a handler answers a method call from Dart.
 */
public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
