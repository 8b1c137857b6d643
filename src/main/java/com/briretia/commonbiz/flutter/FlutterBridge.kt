package com.briretia.commonbiz.flutter

import android.os.Bundle
import app.flutter.bridge.FlutterAppContainer
import boost.BoostRequest
import com.blankj.utilcode.util.Utils
import com.briretia.paylater.moudle.main.ui.BaseFlutterActivity
import com.google.gson.Gson

/** Opens Flutter pages on the app's engine (its page channel); [ResultCallback] takes a value a Flutter page hands back. */
class FlutterBridge {

    /** Pushes the request's page with [arguments] on the latest engine; when no engine runs, the app's Flutter screen opens with it. */
    fun openPage(request: BoostRequest, arguments: Bundle? = null): Boolean {
        val channel = FlutterAppContainer.getInstance().boostChannel
            ?: return true.also { BaseFlutterActivity.start(Utils.getApp(), request.pageName, arguments) }
        val map = HashMap<String, Any?>()
        @Suppress("DEPRECATION")
        arguments?.keySet()?.forEach { map[it] = dartValue(arguments.get(it)) }
        channel.pushRoute(request.pageName, map)
        return true
    }

    /** A value as the channel's codec takes it: other objects (e.g. the flow's pages) go as their JSON fields. */
    private fun dartValue(value: Any?): Any? = when (value) {
        null, is String, is Number, is Boolean -> value
        is Collection<*> -> value.map { dartValue(it) }
        else -> Gson().let { it.fromJson(it.toJson(value), Any::class.java) }
    }

    interface ResultCallback<T> {
        fun onResult(data: T)
    }
}
