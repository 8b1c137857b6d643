package com.briretia.core.bridge

import android.app.Activity
import com.quavivel.android.sdk.platform.api.HostMethodService
import org.json.JSONObject

/**
 * The app's answer to the SDK's host-method calls, attached to the screen that opened the SDK. The app has no host
 * method of its own, so each call answers METHOD_NOT_FOUND with the method's name.
 */
class BridgeRegistry private constructor() {

    companion object {
        val instance = BridgeRegistry()
    }

    private val bridge = Bridge()

    fun currentBridge(): Bridge = bridge

    class Bridge : HostMethodService {
        fun attach(activity: Activity): HostMethodService = this

        override fun invokeSync(methodName: String, jsonParam: JSONObject?): JSONObject =
            JSONObject().put("code", "METHOD_NOT_FOUND").put("message", "no host method $methodName")

        override fun invokeAsync(methodName: String, jsonParam: JSONObject?, methodCallback: HostMethodService.HostMethodCallback) {
            methodCallback.onResult("METHOD_NOT_FOUND", "no host method $methodName", null)
        }
    }
}
