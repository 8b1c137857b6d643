/*
 * Shows the KYC landing screen, where one button both labels itself and reports its tap according
 * to the view model's default module. A module named "OCR" gives the upload-ID-photo label and the
 * "uploadIdPhoto" tracking name. Any other name, or no default module, gives fill-information and
 * "fillInfo". A tap shows a loading dialog, logs the click and then calls the inherited next().
 */
package com.briretia.paylater.moudle.kyc.landingpage

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.clickWithInterval
import com.briretia.core.utils.getStringById
import databinding.ActivityKycLandingPageBinding
import javax.inject.Inject
import proto.ActionOuterClass
import proto.Page

@Route(path = "/path/KycLandingPageActivity")
class KycLandingPageActivity : BaseKycLandingActivity<ActivityKycLandingPageBinding>() {
    private fun trackNextAction() {
        // For example, moduleName "OCR" gives "uploadIdPhoto", while "BASIC" or null gives
        // "fillInfo".
        val buttonName = when (moduleName) {
            "OCR" -> "uploadIdPhoto"
            else -> "fillInfo"
        }
        AnalyticsTracker.logAction(
            action = ActionOuterClass.Action.ButtonClick,
            extras = mapOf("buttonName" to buttonName)
        )
    }

    /**
     * Recomputed from the view model on every read, so the label and the tracking name follow its
     * current default module; it is null when there is none.
     */
    private val moduleName: String?
        get() = viewModel.getDefaultModule()?.module

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    override val analyticsPage: AnalyticsLocation
        get() = AnalyticsLocation(page = Page.PageName.KYCLanding, pageType = null)

    /**
     * also runs the window setup and then returns false.
     */
    override fun setupWindow(bundle: Bundle?) = false.also {
        // Lay content out under a transparent status bar with dark icons
        var flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView?.systemUiVisibility = flags
        // A transparent colour lets the fullscreen-laid-out content show through behind the status
        // bar.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    override fun updateTitleText() {
        // super runs first, so the base class's title update happens before the button text is set
        // here.
        super.updateTitleText()
        viewBinding.nextButton.text =
            getStringById(if (moduleName == "OCR") R.string.upload_id_photo else R.string.fill_in_information)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kyc_landing_page
    }

    override fun initViewBinding(binding: ActivityKycLandingPageBinding) {
        viewBinding.titleBar.setBackClickListener { finish() }
        // The loading dialog appears before the click is logged and before next() starts.
        viewBinding.nextButton.clickWithInterval {
            showLoadingDialog()
            trackNextAction()
            next()
        }
    }
}
