package app.flutter.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import boost.BoostChannel;
import boost.BoostEventSource;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;

/**
 * The app's Flutter container, set up once at the app's start: it makes the engines (each with the BoostPlugin), keeps
 * the screen in front, the page navigator, the event sources of the engines (native events go to all of them) and the
 * page channel of the latest engine.
 */
public final class FlutterAppContainer {
    private static final FlutterAppContainer INSTANCE = new FlutterAppContainer();

    /** The window API offered to Dart, if the app sets one. */
    public ViewControllerApi.Api viewControllerApi;

    private final BoostNavigator boostNavigator = new BoostNavigator();
    private final EventSource eventSource = new EventSource();
    private final List<Consumer<FlutterEngine>> engineListeners = new ArrayList<>();
    private FlutterEngineGroup engineGroup;
    private BoostPlugin plugin;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public static FlutterAppContainer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (engineGroup != null) return;
        engineGroup = new FlutterEngineGroup(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) current = new WeakReference<>(null);
            }
        });
    }

    public boolean isInitialized() {
        return engineGroup != null;
    }

    /** A new engine with the app's plugin; the engine listeners are told of it. */
    public FlutterEngine createFlutterEngine(FlutterEngineGroup.Options options) {
        FlutterEngine engine = engineGroup.createAndRunEngine(options);
        BoostPlugin boostPlugin = new BoostPlugin();
        engine.getPlugins().add(boostPlugin);
        List<Consumer<FlutterEngine>> listeners;
        synchronized (this) {
            plugin = boostPlugin;
            listeners = new ArrayList<>(engineListeners);
        }
        for (Consumer<FlutterEngine> l : listeners) l.accept(engine);
        return engine;
    }

    public synchronized void addEngineListener(Consumer<FlutterEngine> listener) {
        engineListeners.add(listener);
    }

    public BoostNavigator getBoostNavigator() {
        return boostNavigator;
    }

    public synchronized BoostChannel getBoostChannel() {
        return plugin == null ? null : plugin.mapNavigationApi;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    /** The event sources of the engines: a native event goes to each. */
    public static final class EventSource {
        private final List<BoostEventSource> listeners = new ArrayList<>();

        public synchronized void addListener(BoostEventSource listener) {
            listeners.add(listener);
        }

        public synchronized void removeListener(BoostEventSource listener) {
            listeners.remove(listener);
        }

        public void sendEvent(String name, Map<String, Object> arguments) {
            List<BoostEventSource> all;
            synchronized (this) {
                all = new ArrayList<>(listeners);
            }
            for (BoostEventSource l : all) l.sendEvent(name, arguments);
        }
    }
}
