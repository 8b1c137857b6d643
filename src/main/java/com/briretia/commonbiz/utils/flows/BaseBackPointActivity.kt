/*
 * Hosts a flow started from a FlowStartIntent read from the "START_INTENT" extra, on first
 * creation or on a new intent, and stays behind it as a placeholder screen. Without a start
 * intent, or when startFlow reports failure, the screen finishes. The resumedOnce flag counts
 * resumes, so the resume that follows the flow's return closes the screen. When the screen truly
 * finishes, the subclass's back-point key is removed from BackPointMKManager.
 */
package com.briretia.commonbiz.utils.flows

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.briretia.commonbiz.flutter.FlutterBackPointHelper
import com.briretia.paylater.deeplink.DeepLinkHandler
import javax.inject.Inject

abstract class BaseBackPointActivity : BaseFlowActivity() {
    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler
    private val backPointHelper = FlutterBackPointHelper()
    private var resumedOnce = false
    /**
     * Each subclass supplies the key whose BackPointMKManager entry onDestroy clears.
     */
    abstract fun getBackPointKey(): BackPointMKManager.BackPointKey

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 27 (O_MR1) and below get a full-sensor orientation; newer versions lock the
        // orientation.
        requestedOrientation = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        // Only a fresh creation starts the flow. A recreated screen sets resumedOnce instead, so
        // its first resume finishes it rather than starting the flow again.
        if (savedInstanceState == null) {
            val startIntent = intent?.getParcelableExtra<FlowStartIntent>("START_INTENT")
            if (startIntent == null) {
                finish()
            } else {
                startFlow(
                    activity = this,
                    startIntent = startIntent,
                    deepLinkHandler = deepLinkHandler,
                    backPointHelper = backPointHelper,
                    fail = { finishFromDialog(true) }
                )
            }
        } else {
            resumedOnce = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during a configuration change, so the back-point entry survives
        // recreation and is removed only on a real finish.
        if (isFinishing) {
            BackPointMKManager.remove(getBackPointKey())
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val startIntent = intent?.getParcelableExtra<FlowStartIntent>("START_INTENT")
        // Resetting the flag makes the resume after this new intent count as the first one, so it
        // does not finish the screen.
        resumedOnce = false
        if (startIntent != null) {
            startFlow(
                activity = this,
                startIntent = startIntent,
                deepLinkHandler = deepLinkHandler,
                backPointHelper = backPointHelper,
                fail = { finishFromDialog(true) }
            )
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // A second resume means the flow returned here, so close this placeholder screen
        if (resumedOnce) {
            finish()
        } else {
            resumedOnce = true
        }
    }

    /**
     * A flow that could not start leaves nothing for this placeholder screen to wait for: both callers pass true.
     */
    private fun finishFromDialog(dialogShow: Boolean) {
        if (dialogShow) {
            finish()
        }
    }
}
