/*
 * Receives the result of a captcha check for ChallengeGoogleCaptchaActivity: either way it hides
 * the loading indicator first, then moves the activity's flow to the next step or fails it.
 */
package com.briretia.paylater.challenge.captch.google

import android.os.Bundle
import com.briretia.commonbiz.R
import com.briretia.core.utils.ActivityUtils
import com.briretia.core.utils.ToastHelper

class CaptchaCallback(private val activity: ChallengeGoogleCaptchaActivity,private val bundle: Bundle) : CaptchaListener {

    override fun onSuccess(token: String) {
        ActivityUtils.dismissLoading(activity)
        // The activity hands in its flowController.extraData as this bundle, so the token is
        // stored where the next flow step can read it.
        bundle.putString("key_challenge_captcha_token", token)
        activity.flowController.onNext()
    }

    override fun onFailure(e: Throwable) {
        ActivityUtils.dismissLoading(activity)
        ToastHelper.showToast(activity.getString(R.string.inspiration_something_went_wrong))
        activity.flowController.onFail()
    }
}
