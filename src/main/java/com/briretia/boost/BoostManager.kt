package com.briretia.boost

import app.flutter.bridge.FlutterAppContainer
import java.lang.ref.WeakReference
import v2.FlutterEngineAware
import w2.FlutterEngineConfig

/**
 * The app's side of Flutter Boost: the native screens registered here are attached to each engine the container makes
 * from then on; [getPlugin] sends native events to the engines.
 */
class BoostManager private constructor() {
    private val registered = mutableListOf<WeakReference<FlutterEngineAware>>()

    init {
        FlutterAppContainer.getInstance().addEngineListener { engine ->
            val targets = synchronized(registered) {
                registered.removeAll { it.get() == null }
                registered.mapNotNull { it.get() }
            }
            targets.forEach { it.attachFlutterEngine(FlutterEngineConfig(engine)) }
        }
    }

    fun register(target: FlutterEngineAware) {
        synchronized(registered) {
            if (registered.none { it.get() === target }) registered.add(WeakReference(target))
        }
    }

    fun getPlugin(): FlutterAppContainer.EventSource = FlutterAppContainer.getInstance().eventSource

    companion object {
        private val manager by lazy { BoostManager() }

        @JvmStatic
        fun getInstance(): BoostManager = manager
    }
}
