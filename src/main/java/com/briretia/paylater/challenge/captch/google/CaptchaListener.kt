package com.briretia.paylater.challenge.captch.google

/** The end of a reCAPTCHA check: the token the host's server accepted, or why there is none. */
interface CaptchaListener {
    fun onSuccess(token: String)

    fun onFailure(e: Throwable)
}
