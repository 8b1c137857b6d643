package com.briretia.paylater.challenge.captch.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.briretia.commonbiz.mvi.base.AbstractMviActivity
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.challenge.captch.CaptchaEvent
import com.briretia.paylater.challenge.captch.ChallengeCaptchaAction
import com.briretia.paylater.challenge.captch.ChallengeCaptchaState
import com.briretia.paylater.challenge.captch.ChallengeCaptchaViewModel

/**
 * Base of the captcha challenge screens: [beforeInflate] runs before the layout is set (true: none is set), then
 * [onViewCreated] and [initView] with the layout's binding, then [onReady]. [flowController] holds the flow's data the
 * screen was opened with and ends the challenge, passed or failed.
 */
abstract class BaseChallengeCaptchaActivity<VB : ViewDataBinding> :
    AbstractMviActivity<VB, ChallengeCaptchaState, ChallengeCaptchaAction, CaptchaEvent, ChallengeCaptchaViewModel>() {

    val flowController by lazy { FlowController(this) }

    private var savedState: Bundle? = null

    /** Sets the screen's @Inject fields to what the app bound them to. */
    fun install() = (application as PaylaterApp).inject(this)

    abstract fun beforeInflate(savedInstanceState: Bundle?): Boolean

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    abstract fun initView(binding: VB)

    abstract fun onReady()

    override fun setupWindow(savedInstanceState: Bundle?): Boolean {
        savedState = savedInstanceState
        return beforeInflate(savedInstanceState)
    }

    override fun initViewBinding(binding: VB) {
        onViewCreated(savedState)
        initView(binding)
    }

    override fun initData() = onReady()

    /** The challenge's step of its flow: the flow's data, and its end with the data handed back to the opener. */
    class FlowController(private val activity: Activity) {
        val extraData: Bundle = activity.intent.extras ?: Bundle()

        fun onNext() = end(Activity.RESULT_OK)

        fun onFail() = end(Activity.RESULT_CANCELED)

        private fun end(resultCode: Int) {
            activity.setResult(resultCode, Intent().putExtras(extraData))
            activity.finish()
        }
    }
}
