package v2

import w2.FlutterEngineConfig

/** A native screen that answers a Flutter engine's method calls once it is attached to the engine. */
interface FlutterEngineAware {
    fun attachFlutterEngine(flutterEngineConfig: FlutterEngineConfig?)
}
