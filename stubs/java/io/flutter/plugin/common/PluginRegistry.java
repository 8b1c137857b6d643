package io.flutter.plugin.common;

import android.content.Intent;

/** Stand-in for the Flutter embedding's PluginRegistry (not served by a registry here): its activity-result listener. */
public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
