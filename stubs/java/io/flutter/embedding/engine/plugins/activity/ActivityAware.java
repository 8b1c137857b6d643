package io.flutter.embedding.engine.plugins.activity;

/** Stand-in for the Flutter embedding's ActivityAware (not served by a registry here): a plugin told of its engine's activity. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
