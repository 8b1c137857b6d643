/*
 * Implements the Flutter bridge result callback so that a received address, or its absence, is
 * printed to standard output as JSON.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.commonbiz.flutter.FlutterBridge
import com.briretia.commonbiz.user.AddressInfo
import com.briretia.core.utils.JsonUtils

class AddressPrinter : FlutterBridge.ResultCallback<AddressInfo?> {
    override fun onResult(data: AddressInfo?) {
        printAddress(data)
    }

    fun printAddress(bean: AddressInfo?) {
        // A null bean skips serialization and prints the plus signs followed by null.
        println("++++++++${bean?.let { JsonUtils.toJson(it) }}")
    }
}
