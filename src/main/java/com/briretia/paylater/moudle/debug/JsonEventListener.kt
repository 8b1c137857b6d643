/*
 * Turns Flutter channel events into AddressInfo results.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.flutter.FlutterBridge
import com.briretia.commonbiz.user.AddressInfo
import com.briretia.core.utils.JsonUtils
import com.google.gson.reflect.TypeToken
import q1.BoostChannel

class JsonEventListener(
    private val callback: FlutterBridge.ResultCallback<AddressInfo?>
) : BoostChannel.EventListener {
    @Suppress("UNCHECKED_CAST")
    override fun onEvent(map: Map<Any, Any>?) {
        // Null or empty event maps produce no callback.
        if (map.isNullOrEmpty()) return
        // A missing value or the literal ATOME_JSON_NULL string also stops here, so the callback
        // never fires for them.
        if (map["JSON_KEY"] == null || map["JSON_KEY"] == "ATOME_JSON_NULL") return
        // A value that is not a String reaches the callback as null; a String is parsed with Gson
        // into AddressInfo.
        callback.onResult((map["JSON_KEY"] as? String)?.let {
            JsonUtils.fromJson(
                it,
                object : TypeToken<AddressInfo>() {}.type
            )
        })
    }
}
