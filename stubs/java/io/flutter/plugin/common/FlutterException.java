package io.flutter.plugin.common;

/** Stand-in for the Flutter embedding's FlutterException (not served by a registry here): an error answer's parts. */
public class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
