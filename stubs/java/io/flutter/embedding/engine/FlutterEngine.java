/*
 * The engine keeps one plugin per class and at most one activity binding, and replays attach and
 * detach to the activity-aware plugins. Result dispatch stops at the first listener that takes the
 * result, while Flutter's engine offers each result to every listener and reports whether any took
 * it.
 */
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Stand-in for the Flutter engine (not served by a registry here; no Dart VM runs): its messenger, its plugins
 * (attached to the engine as they are added, and to the activity the engine is shown in), and the activity's results
 * and saved state handed to the plugins that asked for them.
 */
public class FlutterEngine {
    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private Binding binding;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    private final PluginRegistry registry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
            if (binding != null && plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(binding);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.get(pluginClass);
        }
    };

    /** The engine is shown in [activity]: its activity-aware plugins are attached to it. */
    public void attachToActivity(Activity activity) {
        detachFromActivity();
        binding = new Binding(activity);
        for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
            if (p instanceof ActivityAware) ((ActivityAware) p).onAttachedToActivity(binding);
        }
    }

    public void detachFromActivity() {
        if (binding == null) return;
        binding = null;
        for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
            if (p instanceof ActivityAware) ((ActivityAware) p).onDetachedFromActivity();
        }
    }

    /** The activity's result, offered to the listeners until one takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (binding == null) return false;
        for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener l : new ArrayList<>(binding.results)) {
            if (l.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (binding != null) for (ActivityPluginBinding.OnSaveInstanceStateListener l : binding.states) l.onSaveInstanceState(bundle);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (binding != null) for (ActivityPluginBinding.OnSaveInstanceStateListener l : binding.states) l.onRestoreInstanceState(bundle);
    }

    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin p : new ArrayList<>(plugins.values())) {
            // Each call makes a new plugin binding, while Flutter passes every plugin the one
            // binding it was attached with.
            p.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(context, dartExecutor));
        }
        plugins.clear();
    }

    private static final class Binding implements ActivityPluginBinding {
        final Activity activity;
        final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> results = new ArrayList<>();
        final List<OnSaveInstanceStateListener> states = new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            results.add(listener);
        }

        @Override
        public void addOnSaveStateListener(OnSaveInstanceStateListener listener) {
            states.add(listener);
        }
    }
}
