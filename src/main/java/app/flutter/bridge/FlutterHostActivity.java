/*
 * Base Flutter activity that implements the map navigation, permission and activity-result
 * interfaces. When BoostPlugin attaches to it, the activity becomes the handler for those
 * channels. Its engine comes from the shared container, built with options that each subclass
 * provides.
 */
package app.flutter.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineGroup;

/**
 * 基础FlutterActivity封装类
 */
public abstract class FlutterHostActivity extends FlutterFragmentActivity implements
        MapNavigationPigeon.MapNavigationApi, PermissionPigeon.PermissionApi ,ActivityResultHost{

    @Override
    protected FlutterFragment createFlutterFragment() {
        return super.createFlutterFragment();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }

    /**
     * Called on every provideFlutterEngine call, and the container builds the engine from these
     * options.
     */
    protected abstract FlutterEngineGroup.Options createEngineGroupOptions();

    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // 提供FlutterEngine
        return FlutterAppContainer.getInstance().createFlutterEngine(createEngineGroupOptions());
    }
}
