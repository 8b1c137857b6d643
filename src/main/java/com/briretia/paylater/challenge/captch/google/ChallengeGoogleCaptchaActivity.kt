/*
 * Runs a reCAPTCHA check as one step of a challenge flow. In initView it reads a "scenario" from
 * the flow's extra data and starts reCaptchaManager.verify in the lifecycle scope. A
 * CaptchaCallback then hides the loading indicator and either advances the flow or fails it. The
 * activity itself leaves onEvent, onReady and onViewCreated empty.
 */
package com.briretia.paylater.challenge.captch.google

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.core.utils.ActivityUtils
import com.briretia.paylater.challenge.captch.CaptchaEvent
import com.briretia.paylater.challenge.captch.ChallengeCaptchaViewModel
import databinding.ActivityChallengeGoogleCaptchaBinding
import kotlinx.coroutines.launch

@Route(path = "/path/ChallengeReCaptchacGoogleActivity")
class ChallengeGoogleCaptchaActivity :
    BaseChallengeCaptchaActivity<ActivityChallengeGoogleCaptchaBinding>() {

    /**
     * Must be assigned before initView runs, or the verify call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reCaptchaManager: GoogleReCaptchaManager

    private val captchaViewModel: ChallengeCaptchaViewModel by viewModels()

    override fun getViewModel() = captchaViewModel


    override fun onEvent(event: CaptchaEvent) {
    }


    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        install()
        // SDK 27 and below get full-sensor rotation. Newer versions lock the orientation instead.
        if (android.os.Build.VERSION.SDK_INT <= 27) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        return false
    }

    override fun onReady() {
    }


    override fun getLayoutId() = R.layout.activity_challenge_google_captcha
    override fun onViewCreated(savedInstanceState: Bundle?) {
    }

    override fun initView(binding: ActivityChallengeGoogleCaptchaBinding) {
        // Registered disabled, so back presses are not intercepted
        this@ChallengeGoogleCaptchaActivity.onBackPressedDispatcher.addCallback(this, false) {

        }
        ActivityUtils.configure(this)
        val extraData = flowController.extraData
        // A missing scenario becomes an empty string, so verification still starts.
        val scenario = extraData.getString("scenario") ?: ""
        lifecycleScope.launch {
            // Passing extraData as the bundle makes the callback write the token into the flow's
            // own extra data.
            reCaptchaManager.verify(scenario,CaptchaCallback(this@ChallengeGoogleCaptchaActivity,extraData))
        }

    }


}
