package com.briretia.commonbiz.flutter

import android.os.Bundle
import boost.BoostRequest

/** Goes on to a Flutter page given as route options (a "path" and its "arguments"). */
class FlutterBackPointHelper {
    fun navigate(options: Bundle): Boolean {
        val path = options.getString("path") ?: return false
        return FlutterBridge().openPage(BoostRequest.Builder().pageName(path).build(), options.getBundle("arguments"))
    }
}
