package com.briretia.paylater.challenge.captch.google

import android.app.Application
import android.content.Context
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.ReCaptchaReq
import com.briretia.core.bridge.CoreBridge
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs reCAPTCHA for a scenario (the app's site key from its settings, "RECAPTCHA_SITE_KEY") and has the host's server
 * check the token (/api/recaptcha); the listener gets the token once the server accepted it.
 */
class GoogleReCaptchaManager(private val context: Context, private val apiService: ApiService) {

    suspend fun verify(scenario: String, listener: CaptchaListener) {
        val token = try {
            val siteKey = CoreBridge.getInstance().settings.getString("RECAPTCHA_SITE_KEY").orEmpty()
            val client = Recaptcha.fetchClient(context.applicationContext as Application, siteKey)
            val token = client.execute(RecaptchaAction.custom(scenario)).getOrThrow()
            val response = withContext(Dispatchers.IO) { apiService.verifyRecaptcha(ReCaptchaReq(token, scenario)) }
            if (!response.isSuccess()) throw IllegalStateException("${response.code}: ${response.message}")
            token
        } catch (e: Exception) {
            listener.onFailure(e)
            return
        }
        listener.onSuccess(token)
    }
}
