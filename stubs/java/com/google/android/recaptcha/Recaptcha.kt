// Stand-in for Google's reCAPTCHA Android SDK (com.google.android.recaptcha: Recaptcha, RecaptchaClient,
// RecaptchaAction, RecaptchaException), a sign-in style service no registry serves here. Only the members the app calls.
// The challenge is answered by the user in front of it: here that is the answer a test gives
// (stubs.recaptcha.RecaptchaService.answer); only a human answer gets a token, anything else an error.
package com.google.android.recaptcha

import android.app.Application
import stubs.recaptcha.RecaptchaService

class RecaptchaException(message: String) : Exception(message)

class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmStatic
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }
}

interface RecaptchaClient {
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10_000L): Result<String>
}

object Recaptcha {
    suspend fun fetchClient(application: Application, siteKey: String, timeout: Long = 10_000L): RecaptchaClient {
        if (siteKey.isBlank()) throw RecaptchaException("INVALID_SITEKEY")
        return object : RecaptchaClient {
            override suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> =
                RecaptchaService.challenge(siteKey, action.action)?.let { Result.success(it) }
                    ?: Result.failure(RecaptchaException("CHALLENGE_FAILED"))
        }
    }
}
