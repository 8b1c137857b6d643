package com.briretia.commonbiz.utils

import android.os.Build
import com.briretia.commonbiz.network.ApiService

/** Sends the device's data with a KYC module's submission, then lets the module send its risk form. */
class DeviceInfoService(private val apiService: ApiService) {
    suspend fun uploadDeviceData(moduleName: String, referenceId: String?, sendRiskForm: suspend () -> Unit) {
        val info = mutableMapOf<String, Any>("module" to moduleName, "brand" to Build.BRAND, "model" to Build.MODEL,
            "osVersion" to Build.VERSION.RELEASE)
        referenceId?.let { info["referenceId"] = it }
        apiService.postDeviceInfo(info)
        sendRiskForm()
    }
}
