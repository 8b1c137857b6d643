/*
 * Hosts the ID-photo step of KYC by swapping one fragment container between a camera module and an
 * offline landing page. In initData the user's ID type becomes the current type, the toolbar is
 * set up and the starting module is chosen. An unknown ID type instead raises a non-dismissable
 * server-error popup that logs a debug action and routes to the main screen. The camera and
 * landing fragments report back through fragment results, which drive submission, module switching
 * or finishing. Leaving the activity is handed to the injected payment intent helper.
 */
package com.briretia.paylater.moudle.kyc.ocr.iqa

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.R
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.bridge.bean.IDType
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.ocr.OcrHelpDialog
import com.briretia.paylater.moudle.kyc.personalinfo.normal.KycViewModel
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import databinding.ActivityOcrIqaBinding
import javax.inject.Inject
import payment.PaymentIntentHelper
import proto.ActionOuterClass
import proto.Page
import router.RouterHolder
import timber.log.Timber

@Route(path = "/path/OcrWithIqaActivity")
open class OcrWithIqaActivity : BaseOcrIqaActivity<ActivityOcrIqaBinding>() {
    override val viewModel: KycViewModel by viewModels()

    @Autowired(name = "arguments")
    @JvmField
    var arguments: AbstractWebFragment.Companion.Arguments? = null

    /**
     * Captured in setupWindow; non-null means the activity is being recreated, so
     * chooseInitialModule leaves the restored fragment in place instead of adding another.
     */
    private var savedState: Bundle? = null
    override fun setupWindow(savedInstanceState: Bundle?): Boolean {
        savedState = savedInstanceState
        setupDecorView(true)
        // The two flags are distinct bits, so adding them equals OR-ing them: content draws under
        // the transparent status bar, which uses dark icons.
        window.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR +
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    override fun initData() {
        super.initData()

        initToolBar(viewModel.flowType)

        // Must run before chooseInitialModule and the unknown-type check, because both read the
        // current type back.
        viewModel.setCurrentIdType(viewModel.getUserIdType())
        chooseInitialModule(viewModel.getCurrentIdType(), viewModel.isReadyToSubmit)
        // Checked after chooseInitialModule, so a module may already be committed behind the
        // popup.
        if (viewModel.isUnknownIdType(viewModel.getCurrentIdType())) {
            showCommonPopup(
                this,
                "",
                ResourceUtils.getString(R.string.server_error),
                cancelable = false,
                cancelOnTouchOutside = false,
                confirmCallback = {
                    AnalyticsTracker.logAction(
                        ActionOuterClass.Action.ATOME_APP_DEBUG,
                        extras = mapOf("isBlockedOCRProcess" to "true")
                    )
                    Timber.i("navigator /path/main")
                    RouterHolder.getInstance().build("/path/main").navigation()
                }
            )
            // Returning here skips registering both listeners, so fragment results are ignored
            // while the popup leads away.
            return
        }

        registerLandingListener()
        registerCameraListener()
    }

    /**
     * A photo counts as missing when the front path or URL is null or empty, and, for ID types
     * with a back side, also when the back path or URL is. Example: hasBack true, front complete,
     * back URL empty and readyToSubmit true gives LANDING; the same data with readyToSubmit false
     * gives TAKE.
     */
    private fun chooseInitialModule(type: IDType, readyToSubmit: Boolean) {
        val frontImg = viewModel.getUserIcFrontPhoto()
        val backImg = viewModel.getUserIcBackPhoto()
        val filepathF = frontImg?.path
        val urlF = frontImg?.url
        val filePathB = backImg?.path
        val urlB = backImg?.url
        val isPhotoMissing =
            if (type.hasBack) {
                filepathF.isNullOrEmpty() || urlF.isNullOrEmpty() ||
                    filePathB.isNullOrEmpty() || urlB.isNullOrEmpty()
            } else {
                filepathF.isNullOrEmpty() || urlF.isNullOrEmpty()
            }

        // The photo check is computed first but discarded on recreation.
        if (savedState != null) return
        if (readyToSubmit && isPhotoMissing) {
            showModule(OcrModuleType.LANDING)
        } else {
            showModule(OcrModuleType.TAKE)
        }
    }

    private fun initToolBar(toolbarTitle: String?) {
        with(binding.titleBar) {
            ResourceUtils.applyConfig(this, globalConfigUtil.getToolbarConfig())
            setActionRes(R.drawable.ic_new_faq)
            setActionButtonClickListener {
                OcrHelpDialog.show(supportFragmentManager)
            }
            setBackClickListener {
                // Back goes to onGoBack first, and the activity finishes only when that returns
                // false.
                if (!onGoBack()) {
                    finish()
                }
            }
            setTotalProgress(viewModel.getModuleCount())
            setProgressVisible(!viewModel.isModuleComplete)
            // A null title leaves the toolbar title unchanged.
            toolbarTitle?.let { binding.titleBar.setTitle(it) }
            setProgress(Pair(viewModel.moduleIndex, 1f))
        }
    }

    private fun registerCameraListener() {
        // The three flags are read independently, so one bundle can both submit and finish. A
        // submit_result value that is not a List reaches submitResult as null.
        supportFragmentManager.setFragmentResultListener("fragment_request_key_camera", this) { _, result ->
            if (result.getBoolean("fragment_action_next")) {
                val data = result.getSerializable("submit_result") as? List<*>
                submitResult(submitResult = data)
            }
            if (result.getBoolean("fragment_show_landing_or_exit")) {
                // Leaving the camera returns to the landing page when the view model is ready to
                // submit; otherwise the activity closes.
                if (viewModel.isReadyToSubmit) {
                    showModule(OcrModuleType.LANDING)
                } else {
                    finish()
                }
            }

            if (result.getBoolean("fragment_exit")) {
                finish()
            }
        }
    }

    private fun registerLandingListener() {
        // When the fragment reports that it cannot handle back and onGoBack also declines, the
        // activity finishes and key_action is ignored. Otherwise a key_action of next switches to
        // the camera, and any other value does nothing.
        supportFragmentManager.setFragmentResultListener(
            "fragment_request_key_kyc_landing",
            this
        ) { _, result ->
            if (result.getBoolean("canNotHandleGoBack", false) && !onGoBack()) {
                finish()
                return@setFragmentResultListener
            }
            when (result.getString("key_action")) {
                "next" -> {
                    showModule(OcrModuleType.TAKE)
                }
            }
        }
    }

    @SuppressLint("CommitTransaction")
    private fun showModule(module: OcrModuleType) {
        when (module) {
            OcrModuleType.LANDING -> {
                binding.titleBar.setActionButtonVisibility(false)
                if (supportFragmentManager.findFragmentByTag(KycLandingPageOfflineFragment::class.java.name) == null) {
                    supportFragmentManager.beginTransaction()
                        .apply {
                            replace(
                                R.id.fragment_container,
                                KycLandingPageOfflineFragment.newInstance(
                                    arguments = AbstractWebFragment.Companion.Arguments(
                                        url = "https://${CoreBridge.getConfig().serverUrlConfig.getDomain()}" + "/verify-identity"
                                    ),
                                    title = viewModel.getDefaultModule()?.pageTitle,
                                    source = "KYC_OCR",
                                    location = getAnalyticsPage()
                                ),
                                KycLandingPageOfflineFragment::class.java.name
                            )
                            commit()
                        }
                }
            }
            OcrModuleType.TAKE -> {
                binding.titleBar.setActionButtonVisibility(true)
                if (supportFragmentManager.findFragmentByTag(OcrCameraWithIqaFragment::class.java.name) == null) {
                    supportFragmentManager.beginTransaction()
                        .apply {
                            replace(
                                R.id.fragment_container,
                                OcrCameraWithIqaFragment.newInstance(viewModel.getCurrentIdType(), true),
                                OcrCameraWithIqaFragment::class.java.name
                            )
                            commit()
                        }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_ocr_iqa

    override fun setDataBindingVariables(binding: ActivityOcrIqaBinding) {
        // fills the @Autowired fields
        RouterHolder.getInstance().inject(this)
    }

    /**
     * The helper is read only when the lambda runs, after injection has filled the lateinit field.
     */
    private var _leaveCallback: () -> Unit = {
        paymentIntentHelper.onLeave()
    }

    override val leaveCallback: (() -> Unit)?
        get() = _leaveCallback

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    @Inject
    lateinit var globalConfigUtil: GlobalConfigUtil

    /**
     * These are the two modules that showModule can place in the fragment container.
     */
    enum class OcrModuleType {
        TAKE,
        LANDING
    }

    /**
     * The page location used for analytics, which is also passed to the landing fragment.
     */
    override fun getAnalyticsPage(): AnalyticsLocation = AnalyticsLocation(Page.PageName.TakeIdPhoto)

    companion object
}
