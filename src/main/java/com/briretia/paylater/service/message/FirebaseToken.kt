package com.briretia.paylater.service.message

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.DeviceTokenRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The device's push token: the messaging service keeps the latest one (preferences "push_token"), and after a login it
 * goes to the backend (api/device-token). No messaging service runs here, so there is no token to send.
 */
class FirebaseToken(private val apiService: ApiService) {
    fun uploadToken() {
        val token = Utils.getApp().getSharedPreferences("push_token", Context.MODE_PRIVATE).getString("token", null) ?: return
        CoroutineScope(Dispatchers.IO).launch { runCatching { apiService.uploadDeviceToken(DeviceTokenRequest(token)) } }
    }
}
