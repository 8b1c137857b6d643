package com.briretia.commonbiz.flutter

import android.os.Bundle
import app.flutter.bridge.FlutterAppContainer
import boost.BoostRequest

/** Opens Flutter pages on the app's engine (its page channel); [ResultCallback] takes a value a Flutter page hands back. */
class FlutterBridge {

    /** Pushes the request's page with [arguments] on the latest engine; false when no engine runs. */
    fun openPage(request: BoostRequest, arguments: Bundle? = null): Boolean {
        val channel = FlutterAppContainer.getInstance().boostChannel ?: return false
        val map = HashMap<String, Any?>()
        arguments?.keySet()?.forEach { map[it] = arguments.get(it) }
        channel.pushRoute(request.pageName, map)
        return true
    }

    interface ResultCallback<T> {
        fun onResult(data: T)
    }
}
