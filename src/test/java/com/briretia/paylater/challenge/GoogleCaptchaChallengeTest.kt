package com.briretia.paylater.challenge

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.paylater.challenge.captch.google.ChallengeGoogleCaptchaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.hostapi.HostApiServer
import stubs.recaptcha.RecaptchaService

/**
 * The reCAPTCHA challenge opened through its route, with the site key the app ships: the host's server checks the token
 * before the flow goes on.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleCaptchaChallengeTest {

    /** Opens the challenge for scenario LOGIN, answered [answer] by the user in front of it, and waits for it to end. */
    private fun challenge(answer: String): ChallengeGoogleCaptchaActivity {
        HostApiServer.start()
        RecaptchaService.answer = answer
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/path/ChallengeReCaptchacGoogleActivity").withString("scenario", "LOGIN")
            .navigation(launcher, 7)
        val intent = shadowOf(launcher).nextStartedActivity
        val screen = Robolectric.buildActivity(ChallengeGoogleCaptchaActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (!screen.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(screen.isFinishing)
        return screen
    }

    @Test
    fun aHumanPassesWithATokenTheServerAcceptedAndABotFails() {
        val passed = challenge("human")
        assertEquals(Activity.RESULT_OK, shadowOf(passed).resultCode)
        val token = shadowOf(passed).resultIntent.getStringExtra("key_challenge_captcha_token")
        assertTrue(!token.isNullOrEmpty())
        assertEquals("LOGIN", shadowOf(passed).resultIntent.getStringExtra("scenario"))

        // A bot's answer gets no token: the screen says so and the challenge fails.
        val failed = challenge("bot")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertNull(shadowOf(failed).resultIntent.getStringExtra("key_challenge_captcha_token"))
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
    }
}
