/*
 * Hosts DefaultWebFragment in a bare FragmentActivity, with a channel name, empty extras and a GET
 * web config as arguments. It reads the last loaded URL from the WebView's Robolectric shadow,
 * then calls onBackPressed and checks the host activity's finishing state and result code.
 */
package com.briretia.payment.channel.impl

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.core.os.bundleOf
import com.briretia.payment.channel.R
import com.briretia.payment.channel.base.FragmentArgs
import com.briretia.payment.channel.base.WebConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The payment web page loads the channel's redirect page; with no SDK interceptor, back cancels and closes. */
@RunWith(RobolectricTestRunner::class)
class DefaultWebFragmentTest {
    @Test
    fun loadsTheRedirectPageAndBackCancels() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DefaultWebFragment().apply {
            arguments = bundleOf(
                FragmentArgs.KEY_CHANNEL to "RAZER",
                FragmentArgs.KEY_EXTRAS to Bundle(),
                FragmentArgs.KEY_WEB_CONFIG to WebConfig("https://bank.example/pay", "GET")
            )
        }
        // commitNow runs the transaction at once, so requireView() below finds the fragment's view
        // already created.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)
        assertEquals("https://bank.example/pay", shadowOf(webView).lastLoadedUrl)

        fragment.onBackPressed()
        assertTrue(activity.isFinishing)
        // The result code is read through the activity's shadow; finishing together with
        // RESULT_CANCELED is what a cancel looks like here.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
