package io.flutter.embedding.engine.plugins;

/** Stand-in for the Flutter engine's plugin registry (not served by a registry here): the plugins added to an engine. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
