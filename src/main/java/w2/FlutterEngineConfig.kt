package w2

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/** An engine as a native screen is attached to it: the app's method channel on that engine. */
class FlutterEngineConfig(val engine: FlutterEngine) {

    fun setMethodCallHandler(handler: MethodChannel.MethodCallHandler?) {
        MethodChannel(engine.dartExecutor, METHOD_CHANNEL).setMethodCallHandler(handler)
    }

    companion object {
        /** The channel of the app's own method calls from Dart. */
        const val METHOD_CHANNEL = "app_method_channel"
    }
}
