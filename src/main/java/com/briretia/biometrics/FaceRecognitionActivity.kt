/*
 * Runs a face-liveness check and shows its progress on the bound layout. It implements
 * LivenessCallback, so the SDK view reports frames, actions, errors and success back here. Those
 * callbacks become tips, oval colours, a progress mask and loading state. FaceRecognitionViewModel
 * owns the screen state: observeUiState redraws from each emitted uiState, and handleEvent runs
 * one-off events such as toasts, popups and flow steps. onPrepare has to run first, because it
 * injects the service fields, sets the flow process type and hands flowModel to the view model.
 * The LivenessView is rebuilt whenever a state or a restart asks for it, and it is resumed, paused
 * and released with the activity through runSafely.
 */
package com.briretia.biometrics

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.aac.library_base_liveness.ErrorCode
import com.aac.library_base_liveness.FrameDetectionCode
import com.aac.library_base_liveness.InitErrorCode
import com.aac.library_base_liveness.LivenessActionType
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.biometrics.vm.FaceRecognitionScenario
import com.briretia.biometrics.vm.FaceRecognitionViewModel
import com.briretia.biometrics.vm.FaceRecognitionViewModelFactory
import com.briretia.commonbiz.cache.GlobalConfigUtil
import com.briretia.commonbiz.mvi.base.collectWithLifecycle
import com.briretia.commonbiz.mvvm.base.DefaultFlowProcessType
import com.briretia.commonbiz.mvvm.base.FlowProcessType
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.utils.DensityUtil
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.colorOf
import com.briretia.core.utils.gone
import com.briretia.core.utils.setClickListener
import com.briretia.core.utils.setTopInset
import com.briretia.core.utils.setVisible
import com.briretia.core.utils.stringOf
import com.briretia.core.utils.visible
import com.briretia.core.view.CommonPopup
import com.briretia.core.view.showCommonPopup
import com.briretia.paylater.moudle.kyc.KycNavigator
import com.briretia.paylater.moudle.kyc.landingpage.KycLandingPageOfflineFragment
import com.briretia.paylater.moudle.kyc.liveness.LivenessService
import com.briretia.paylater.utils.showPermissionSettingDialog
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.blankj.utilcode.util.BrightnessUtils
import com.blankj.utilcode.util.ScreenUtils
import d2.LivenessCallback
import d2.LivenessView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import proto.ActionOuterClass.Action
import proto.EventOuterClass.StatusMessage
import proto.Page
import router.RouterHolder
import u2.LivenessBinding
import u2.LivenessContentBinding
import permissions.dispatcher.PermissionRequest

/**
 * Reached by its router path. The activity is both the screen base, typed by binding, state,
 * action, event and view model, and the callback target that the SDK view calls into.
 */
@Route(path = "/liveness/FaceRecognitionActivity")
class FaceRecognitionActivity : BaseLivenessActivity<LivenessBinding, LivenessState, LivenessAction,
        LivenessViewEvent, FaceRecognitionViewModel>(),
    LivenessCallback {

    /**
     * Read once from the launching intent and then cached by lazy, so an intent later passed to
     * onNewIntent does not change it. True selects the IVS scenario, the IVS analytics page and
     * DefaultFlowProcessType.
     */
    private val isFromChallenge by lazy {
        intent.getBooleanExtra("FROM_CHALLENGE", false)
    }

    /**
     * The current SDK view. It stays null until the first setup and is replaced on each
     * initLivenessView, which is why every caller uses a safe call.
     */
    private var livenessView: LivenessView? = null

    /**
     * Set in onDetectionSuccess and sent with retry, submit and result analytics. Before that,
     * livenessId.toString() logs the text "null".
     */
    private var livenessId: String? = null

    /**
     * Images handed over by the SDK on success. The SubmitClick upload sends them, or an empty
     * list when none arrived.
     */
    private var auditImages: List<Map<Any, Any>>? = null

    /**
     * Mirrors the SDK's last onIs3dChanged value. It decides whether loading uses the global
     * LoadingUtils overlay or the progress mask, and whether success shows the result bitmap or
     * hides the result views.
     */
    private var is3d = false

    /**
     * Coroutine that rebuilds the liveness view. It is cancelled before each new setup and after
     * success, so no resume can rebuild the camera view over a finished result.
     */
    private var setupJob: Job? = null

    /**
     * Filled by RouterHolder injection in onPrepare. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iLivenessService: LivenessService

    /**
     * Injected in onPrepare like the service above. It supplies the status bar height used as the
     * toolbar inset when the top logo is shown.
     */
    lateinit var globalConfigUtil: GlobalConfigUtil

    /**
     * Holds the window brightness read in initData. onDetectionSuccess writes it back after init
     * has forced the brightness to 255.
     */
    private var originalStatusBarColor: Int = 0

    /**
     * The view model is created on first access, in onPrepare through initDataByFlowEngin. The scenario
     * comes from the FROM_CHALLENGE extra, which defaults to false and then gives KYC.
     */
    override val viewModel: FaceRecognitionViewModel by viewModels {
        FaceRecognitionViewModelFactory(
            if (isIvsScenario) FaceRecognitionScenario.IVS else FaceRecognitionScenario.KYC,
            this,
            defaultViewModelProviderFactory
        )
    }

    /**
     * Plain alias of isFromChallenge, read by the view model factory and by pageInfo.
     */
    private val isIvsScenario: Boolean
        get() = isFromChallenge

    /**
     * Shared retry handler. It hides the tip and retry texts, logs TryAgainClick with the current
     * livenessId, then asks LivenessHelper to restart.
     */
    private val retryClickAction: () -> Unit = {
        dataBinding.includeLivenessContent.tvLivenessTip.visibility = View.GONE
        dataBinding.includeLivenessContent.tvLivenessRetry.visibility = View.GONE
        AnalyticsTracker.logAction(
            Action.TryAgainClick,
            extras = mapOf("livenessId" to livenessId.toString())
        )
        LivenessHelper.restart(this)
    }

    /**
     * Recomputed on every read. Challenge launches report IVSFacialVerification; all others report
     * FacialVerification, and the landing fragment receives the same location.
     */
    override val pageInfo: AnalyticsLocation
        get() = if (isIvsScenario) {
            AnalyticsLocation(page = Page.PageName.IVSFacialVerification)
        } else {
            AnalyticsLocation(page = Page.PageName.FacialVerification)
        }

    /**
     * Runs the view model's one-shot events. Any subclass not matched here falls into the empty
     * else branch and is dropped.
     */
    override fun handleEvent(event: LivenessViewEvent) {
        when (event) {
            is LivenessViewEvent.Loading -> {
                if (event.start) {
                    // startLoading and stopLoading pick the global overlay or the progress mask
                    // depending on is3d.
                    startLoading()
                } else {
                    stopLoading()
                }
            }

            is LivenessViewEvent.TrackEvent -> {
                AnalyticsTracker.logAction(event.type, event.extendInfo, event.statusEvent)
            }

            is LivenessViewEvent.ShowToast -> {
                ToastHelper.show(event.message, event.type)
            }

            is LivenessViewEvent.KycPage -> {
                KycNavigator().navigate(flowModel, event.page)
                flowModel.next()
            }

            is LivenessViewEvent.ExceedMaxTry -> {
                // The popup cannot be closed by a close button, back press or outside touch, so
                // the positive action, which sends the flow to event.source, is the way forward.
                CommonPopup.Builder(this)
                    .setTitle(event.source)
                    .setContent(event.msg)
                    .setShowClose(false)
                    .setCancelable(false)
                    .setCancelOnTouchOutside(false)
                    .setPopupName("ExceedMaxTry")
                    .setPositiveAction {
                        flowModel.goTo(source = event.source)
                    }
                    .show(this@FaceRecognitionActivity)
            }

            LivenessViewEvent.SubmitClick -> {
                // Rebinds the retry text so that a tap uploads the stored livenessId and
                // auditImages instead of restarting. The fallbacks are an empty id and an empty
                // list.
                dataBinding.includeLivenessContent.tvLivenessRetry.setClickListener {
                    viewModel.dispatch(LivenessAction.UploadData(livenessId ?: "", auditImages ?: listOf()))
                }
            }

            LivenessViewEvent.RetryClick -> {
                // Points the retry text back at retryClickAction.
                dataBinding.includeLivenessContent.tvLivenessRetry.setClickListener {
                    retryClickAction()
                }
            }
            // The step is done (the result handled): the flow goes on to its next page.
            is LivenessViewEvent.NextStep -> flowModel.next()
            LivenessViewEvent.DeviceTimeError -> {
                // The general-unavailable string becomes the popup content. The empty trailing
                // lambda adds no action of its own.
                val btnText = stringOf(R.string.general_service_unavailable)
                showCommonPopup(
                    title = stringOf(R.string.liveness_device_time_reminder),
                    content = btnText,
                ) {}
            }
            else -> {}
        }
    }

    /**
     * Each emission redraws the whole screen, so every view is set on every pass. The debug logs
     * for the guide and SDK content fire again on each emission that carries those flags.
     */
    override fun observeUiState() {
        viewModel.uiState.collectWithLifecycle(this) { uiState ->
            if (uiState.isLandingPageVisible) {
                // showLandingPage looks the fragment up by tag first. A state that stays visible
                // therefore reuses the existing instance rather than always creating a new one.
                showLandingPage()
            } else {
                removeLandingFragment()
            }
            dataBinding.layoutKycTip.root.setVisible(uiState.kycTip.visible)
            dataBinding.dashLine.setVisible(uiState.kycTip.dashLineVisible)
            dataBinding.layoutKycTip.topLogo.setImageResource(uiState.kycTip.iconRes)
            dataBinding.layoutKycTip.tvTip.text = uiState.kycTip.text
            dataBinding.includeLivenessContent.tvLivenessRetry.setVisible(uiState.retryVisible)
            dataBinding.includeLivenessContent.root.setVisible(uiState.livenessContentVisible)
            dataBinding.includeLivenessGuide.root.setVisible(uiState.guideVisible)

            if (uiState.guideVisible) {
                AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = mapOf("rd_action" to "init_guide_page"))
            }
            if (uiState.livenessContentVisible) {
                AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = mapOf("rd_action" to "init_sdk"))
            }

            dataBinding.includeLivenessContent.tvLivenessTip.apply {
                setVisible(uiState.tip.visible)
                text = uiState.tip.text
            }
            dataBinding.includeLivenessContent.tvLivenessSubTitle.apply {
                setVisible(uiState.subTitle.visible)
                text = uiState.subTitle.text
            }

            // Each emission with initLiveness calls setupLivenessView again. That call cancels the
            // previous setupJob, so only the latest setup stays active.
            if (uiState.initLiveness) {
                setupLivenessView()
            }
            val toolBar = uiState.toolBar

            dataBinding.toolBar.setTitle(toolBar.title)
            dataBinding.toolBar.setProgressVisible(toolBar.progressVisible)
            dataBinding.toolBar.setTotalProgress(toolBar.totalProgress)
            dataBinding.toolBar.setProgress(toolBar.progress)

            // With the top logo, content is laid out under the status bar (LAYOUT_FULLSCREEN), so
            // the toolbar is pushed down by the status bar height. Without it, the inset is 0 and
            // only the light status bar flag stays.
            if (uiState.showTopLogo) {
                dataBinding.topLogo.visible()
                dataBinding.toolBar.setTopInset(globalConfigUtil.getStatusBarHeight())
                window.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                window.statusBarColor = ContextCompat.getColor(this@FaceRecognitionActivity, android.R.color.transparent)
            } else {
                dataBinding.topLogo.gone()
                dataBinding.toolBar.setTopInset(0)
                window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = ContextCompat.getColor(this@FaceRecognitionActivity, android.R.color.transparent)
            }

            // Only the top padding comes from state; left, right and bottom are reset to 0.
            dataBinding.contentLayout.setPadding(0, uiState.contentPaddingTop, 0, 0)

            dataBinding.includeLivenessContent.ivLivenessSuccess.setVisible(uiState.resultImage.successVisible)
            dataBinding.includeLivenessContent.ivLiveness.setVisible(uiState.resultImage.imageVisible)
            // Skipped while no view exists. SDK callbacks can later override this colour: green
            // while verifying, error colour on failure, grey in 3D.
            livenessView?.setCustomOvalColor(uiState.ovalColor)
        }
    }

    /**
     * Wires the back button, the start button and the landing-page result listener. The start
     * button hands control to LivenessHelper.startVerify.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // This value is read before any other brightness change and written back through setWindowBrightness
        // once detection succeeds.
        originalStatusBarColor = BrightnessUtils.getWindowBrightness(window)
        dataBinding.toolBar.setBackClickListener { onBackPressed() }
        dataBinding.includeLivenessGuide.btnStart.setClickListener {
            LivenessHelper.startVerify(this@FaceRecognitionActivity)
            AnalyticsTracker.logAction(Action.StartVerifyClick)
        }
        // The landing fragment reports through a fragment result. canNotHandleGoBack triggers the
        // activity's own back handling, and key_action "next" resets the view model. One bundle
        // can trigger both.
        supportFragmentManager.setFragmentResultListener("fragment_request_key_kyc_landing", this) { _, bundle ->
            if (bundle.getBoolean("canNotHandleGoBack", false)) {
                onBackPressed()
            }
            when (bundle.getString("key_action")) {
                "next" -> {
                    viewModel.dispatch(LivenessAction.Reset)
                }
            }
        }
    }

    /**
     * The SDK has begun analysing. The oval turns green, loading starts and the verifying tip
     * appears.
     */
    override fun onDetectionStart() {
        showVerifyingState()
    }

    override fun onInitSuccess() {
        super.onInitSuccess()
        dataBinding.loadingView.visibility = View.GONE
        // Full brightness (255) while the camera runs. Only onDetectionSuccess restores the saved
        // value.
        BrightnessUtils.setWindowBrightness(window, 255)
    }

    /**
     * Init failure also forces 255 brightness. It logs a failed FaceVerifyResult with the init
     * error name, then shows the generic failure with retry.
     */
    override fun onInitError(errorCode: InitErrorCode, message: String?, payload: String?) {
        dataBinding.loadingView.visibility = View.GONE
        BrightnessUtils.setWindowBrightness(window, 255)
        trackFaceVerifyResult(false, message, errorCode.name, payload)
        showErrorState(
            getString(R.string.string_liveness_verifying_failed),
            onRetry = retryClickAction
        )
    }

    override fun onShowLoading() {
        super.onShowLoading()
        dataBinding.loadingView.visibility = View.VISIBLE
    }

    override fun onLivenessError(errorCode: ErrorCode, message: String?, payload: String?) {
        // Chooses the title per error. FACEMISSING and MULTIPLEFACE get the face message.
        // LIVENESS_SDK_UPLOAD_ERROR gets the bad-network text only when the payload is exactly
        // "NO_RESPONSE"; for example, the same code with payload "TIMEOUT" falls to the generic
        // failure.
        val title = when (errorCode) {
            ErrorCode.FACEMISSING,
            ErrorCode.MULTIPLEFACE,
            -> getString(R.string.string_liveness_face_failed)

            ErrorCode.LIVENESS_SDK_UPLOAD_ERROR -> {
                if (payload == "NO_RESPONSE") {
                    getString(R.string.liveness_failed_reason_bad_network)
                } else {
                    getString(R.string.string_liveness_verifying_failed)
                }
            }

            else -> {
                getString(R.string.string_liveness_verifying_failed)
            }
        }
        trackFaceVerifyResult(false, message, errorCode.name, payload)
        showErrorState(
            title,
            onRetry = retryClickAction
        )
    }

    override fun onFrameDetection(frameDetectionCode: FrameDetectionCode, payload: String?) {
        showFrameDetectionTip(frameDetectionCode)
    }

    /**
     * actionType is not read here. showBlinkTip checks detectionType on the view itself.
     */
    override fun onActionChanged(actionType: LivenessActionType) {
        showBlinkTip()
    }

    override fun onActionRemainingTimeChanged(remainingSeconds: Long) {
    }

    /**
     * Stores the id and images and logs success. It then either shows an error for an empty id, or
     * tears down the SDK view and passes the id on. The view is released and setupJob cancelled
     * before the result is drawn, so a later resume does not rebuild the camera over it.
     */
    override fun onDetectionSuccess(
        livenessId: String,
        imageSourceFull: Bitmap?,
        imageFaceAssetFile: Bitmap?,
        imageResultFile: Bitmap?,
        token: MutableList<String>?,
        auditImages: List<Map<Any, Any>>?,
    ) {
        this.livenessId = livenessId
        // The parameter shadows the field, hence the explicit receiver.
        this@FaceRecognitionActivity.auditImages = auditImages
        trackFaceVerifyResult(true)
        // For a null or empty id, success has already been logged, yet the error state with retry
        // is shown and nothing is dispatched.
        if (this.livenessId.isNullOrEmpty()) {
            showErrorState(
                getString(R.string.string_liveness_verifying_failed),
                onRetry = retryClickAction
            )
            return
        }

        runSafely {
            livenessView?.release()
        }
        setupJob?.cancel()
        // 3D mode hides the result views. 2D mode shows the full source bitmap with the success
        // mark.
        if (is3d) {
            hideLivenessViews()
        } else {
            showResultImage(imageSourceFull)
        }

        dataBinding.includeLivenessContent.tvLivenessSubTitle.visibility = View.GONE
        stopLoading()
        // Restores the brightness captured in initData, undoing the 255 set at init.
        BrightnessUtils.setWindowBrightness(window, originalStatusBarColor)

        // The new flow only hands the id to the view model. The old flow uploads the id and audit
        // images at once and logs a debug action.
        if (CoreBridge.getConfig().isNewFlow()) {
            viewModel.dispatch(LivenessAction.LivenessIdReceived(this.livenessId ?: ""))
        } else {
            viewModel.dispatch(LivenessAction.UploadData(this.livenessId ?: "", auditImages ?: emptyList()))
            AnalyticsTracker.logAction(
                Action.ATOME_APP_DEBUG,
                extras = mapOf(
                    "rd_module" to "uploadAuditImages",
                    "livenessId" to this.livenessId.toString()
                )
            )
        }
    }

    /**
     * In 3D the oval turns grey and the progress mask is hidden, so loading uses the global
     * overlay. In 2D the mask is shown in MODE_NONE.
     */
    override fun onIs3dChanged(is3d: Boolean) {
        super.onIs3dChanged(is3d)
        this.is3d = is3d
        if (is3d) {
            livenessView?.setCustomOvalColor(colorOf(R.color.gray_eaeaea))
            dataBinding.includeLivenessContent.livenessProgress.visibility = View.GONE
        } else {
            dataBinding.includeLivenessContent.livenessProgress.visibility = View.VISIBLE
            dataBinding.includeLivenessContent.livenessProgress.setMode(LivenessMaskView.MODE_NONE)
        }
        AnalyticsTracker.logAction(
            Action.ATOME_APP_DEBUG,
            extras = mapOf("is3d" to is3d.toString())
        )
    }

    override fun getLayoutId() = R.layout.activity_liveness_new1

    /**
     * Must run before the view model is touched. Injection fills iLivenessService and
     * globalConfigUtil, and the process type is set before flowModel goes to initDataByFlowEngin.
     * That call is also what creates the view model lazily.
     */
    override fun onPrepare(savedInstanceState: Bundle?): Boolean {
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        RouterHolder.getInstance().inject(this)
        setProcessType(
            if (isFromChallenge) DefaultFlowProcessType() else FlowProcessType()
        )
        viewModel.initDataByFlowEngin(flowModel)
        return false
    }

    /**
     * Sizes the liveness container once, when the binding is set up.
     */
    override fun initBinding(binding: LivenessBinding) {
        dataBinding.includeLivenessContent.apply {
            adjustLivenessViewLayout(this)
        }
    }

    /**
     * The camera permission outcomes: grant starts liveness through the view model, denial only
     * shows a toast, and never-ask adds a dialog that points to the settings.
     */
    fun onCameraPermissionGranted() {
        viewModel.dispatch(LivenessAction.Start)
    }

    fun onCameraPermissionDenied() {
        Toast.makeText(this, R.string.camera_permission_denied_hint, Toast.LENGTH_SHORT).show()
    }

    fun onCameraPermissionNeverAsk() {
        Toast.makeText(this, R.string.camera_permission_never_ask_hint, Toast.LENGTH_SHORT).show()
        showPermissionSettingDialog(
            R.string.request_camera,
            R.string.camera_open_seting,
        )
    }

    /**
     * Continues the permission request at once, with no rationale shown first.
     */
    fun runRequest(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Public entry for rebuilding the SDK view from outside this class.
     */
    fun restartLiveness() {
        setupLivenessView()
    }

    /**
     * repeatOnLifecycle(RESUMED) reruns the block on every resume. Each return to the foreground
     * clears the container, releases the old view and builds a fresh one. The job stays alive
     * until it is cancelled.
     */
    private fun setupLivenessView() {
        setupJob?.cancel()
        setupJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                dataBinding.includeLivenessContent.apply {
                    root.visibility = View.VISIBLE
                    tvLivenessTip.visibility = View.GONE
                    tvLivenessSubTitle.visibility = View.GONE
                    tvLivenessRetry.visibility = View.GONE
                    ivLiveness.visibility = View.GONE
                    // 清理旧的 liveness-view 后再重新创建
                    flLivenessContainer.removeAllViews()
                }
                runSafely {
                    livenessView?.release()
                }
                // onResume can run before this block and find the old view or none at all, so the
                // block resumes the new view itself.
                initLivenessView()
                runSafely {
                    livenessView?.resume()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle forward goes through runSafely, so an SDK exception is logged instead of
        // thrown.
        runSafely {
            livenessView?.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        runSafely {
            livenessView?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        runSafely {
            livenessView?.release()
        }
    }

    /**
     * The new intent goes to the flow model. isFromChallenge keeps the value from the first
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flowModel.handleNewIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to LivenessHelper together with this activity.
        LivenessHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Finishes only when flowModel.handleBack returns true. super.onBackPressed is never called,
     * so the flow model decides what back does.
     */
    override fun onBackPressed() {
        if (flowModel.handleBack(this)) {
            finish()
        }
    }

    /**
     * 创建并配置 LivenessView：挂载到容器、设置回调与动画
     *
     * 每次重新开始活体检测时都会调用
     */
    private fun initLivenessView() {
        // Creates a new view on every call. setupLivenessView releases the previous one and clears
        // the container before calling this.
        livenessView = iLivenessService.createLivenessView(this)
        livenessView?.attachTo(dataBinding.includeLivenessContent.flLivenessContainer)
        livenessView?.setLivenessCallBack(this)
        livenessView?.enableTips(false) // 禁用sdk内部的提示文本，使用系统文本
        livenessView?.setAnimation(AccelerateDecelerateInterpolator(), 500)
    }

    /**
     * 仅在检测动作类型为 BLINK 时显示眨眼提示
     */
    private fun showBlinkTip() {
        // With no view, detectionType is null, so no tip is shown.
        if (livenessView?.detectionType == LivenessActionType.BLINK) {
            showTip(getString(R.string.liveness_blink))
        }
    }

    /**
     * 显示 KYC 着陆页 Fragment
     *
     * 如果 Fragment 不存在，先创建并添加，然后显示
     */
    private fun showLandingPage() {
        val fragmentManager = supportFragmentManager
        val tag = KycLandingPageOfflineFragment::class.java.name

        // Reuses the tagged fragment if one is found. Otherwise it is built from the view model's
        // traceId, scene and source plus pageInfo, added to fragment_container, and then shown in
        // a second transaction.
        val landingPage = fragmentManager.findFragmentByTag(tag) as? KycLandingPageOfflineFragment ?: run {
            KycLandingPageOfflineFragment.newInstance(
                AbstractWebFragment.Companion.Arguments(viewModel.traceId),
                title = viewModel.scene,
                source = viewModel.source,
                location = pageInfo,
            ).also { fragment ->
                fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tag).commit()
            }
        }

        fragmentManager.beginTransaction()
            .show(landingPage)
            .commit()
    }

    /**
     * 移除 KYC 着陆页 Fragment（存在时）
     */
    private fun removeLandingFragment() {
        val fragmentManager = supportFragmentManager
        val tag = KycLandingPageOfflineFragment::class.java.name

        // Does nothing when no fragment carries the tag.
        fragmentManager.findFragmentByTag(tag)?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * 展示验证中的状态
     */
    private fun showVerifyingState() {
        startLoading()
        livenessView?.setCustomOvalColor(colorOf(R.color.green))
        dataBinding.includeLivenessContent.apply {
            tvLivenessTip.visibility = View.VISIBLE
            tvLivenessTip.text = getString(R.string.string_liveness_verifying)
        }
    }

    /**
     * 开始加载：3D 模式使用全局 loading，否则使用进度圈
     */
    private fun startLoading() {
        if (is3d) {
            LoadingUtils.showLoading(this)
        } else {
            dataBinding.includeLivenessContent.livenessProgress.setMode(LivenessMaskView.MODE_PROGRESS)
            dataBinding.includeLivenessContent.livenessProgress.startAnimation()
        }
    }

    /**
     * 停止加载：3D 模式关闭全局 loading，否则停止进度圈
     */
    private fun stopLoading() {
        if (is3d) {
            LoadingUtils.hideLoading(this)
        } else {
            // In 2D this only stops the animation. The mask mode stays until showTip or
            // showResultImage changes it.
            dataBinding.includeLivenessContent.livenessProgress.stopAnimation()
        }
    }

    /**
     * 隐藏活体检测结果相关的视图组件
     */
    private fun hideLivenessViews() {
        dataBinding.includeLivenessContent.apply {
            ivLivenessSuccess.visibility = View.GONE
            ivLiveness.visibility = View.GONE
            livenessProgress.visibility = View.GONE
        }
    }

    /**
     * 展示检测成功后的结果图片
     */
    private fun showResultImage(bitmap: Bitmap?) {
        // A null bitmap skips the image, but the success mark, the loading mask and the hidden
        // retry and tip still apply.
        bitmap?.let {
            dataBinding.includeLivenessContent.ivLiveness.visibility = View.VISIBLE
            dataBinding.includeLivenessContent.ivLiveness.setImageBitmap(bitmap) // Display the result image
        }

        dataBinding.includeLivenessContent.livenessProgress.setMode(LivenessMaskView.MODE_LOADING)
        dataBinding.includeLivenessContent.ivLivenessSuccess.visibility = View.VISIBLE
        dataBinding.includeLivenessContent.tvLivenessRetry.visibility = View.GONE
        dataBinding.includeLivenessContent.tvLivenessTip.visibility = View.GONE
    }

    /**
     * 展示检测失败的状态：错误提示、副标题与重试按钮
     */
    private fun showErrorState(
        title: String,
        subTitle: String = stringOf(R.string.string_liveness_content_default_tip),
        onRetry: (() -> Unit)?,
    ) {
        // Loading stops first. showTip then puts the mask in MODE_ERROR, and the error oval colour
        // is applied last.
        stopLoading()
        showTip(title, true)
        showSubTitle(subTitle)
        showRetryButton(onRetry)
        livenessView?.setCustomOvalColor(colorOf(R.color.text_error))
    }

    /**
     * 展示检测提示文本
     */
    private fun showTip(message: String?, hasError: Boolean = false) {
        dataBinding.includeLivenessContent.apply {
            // With hasError false, the mask uses MODE_NONE and the text is dark; with true, it
            // uses MODE_ERROR and the error colour. The success mark is hidden either way, and a
            // null message shows as blank text.
            livenessProgress.setMode(if (hasError) LivenessMaskView.MODE_ERROR else LivenessMaskView.MODE_NONE)
            ivLivenessSuccess.visibility = View.GONE
            tvLivenessTip.visibility = View.VISIBLE
            tvLivenessTip.text = message ?: ""
            tvLivenessTip.setTextColor(ContextCompat.getColor(this@FaceRecognitionActivity, if (hasError) R.color.text_error else R.color.text_dark))
        }
    }

    /**
     * 展示副标题提示
     */
    private fun showSubTitle(subTitle: String) {
        dataBinding.includeLivenessContent.apply {
            tvLivenessSubTitle.apply {
                visibility = View.VISIBLE
                text = subTitle
            }
        }
    }

    /**
     * 展示重试按钮
     */
    private fun showRetryButton(onRetryClicked: (() -> Unit)?) {
        dataBinding.includeLivenessContent.tvLivenessRetry.apply {
            visibility = View.VISIBLE
            // Logs TryAgainClick with the raw livenessId, which may be null, then runs the given
            // action. A null action only logs.
            setClickListener {
                AnalyticsTracker.logAction(
                    Action.TryAgainClick,
                    extras = mapOf("livenessId" to livenessId)
                )
                onRetryClicked?.invoke()
            }
        }
    }

    /**
     * 根据屏幕宽度减去 75dp 计算活体检测容器的圆形半径
     */
    private fun adjustLivenessViewLayout(binding: LivenessContentBinding) {
        val params = binding.flLivenessContainer.layoutParams as ConstraintLayout.LayoutParams
        // The value is halved with integer division. For example, if getScreenWidth() returns 1080 and
        // dp(75) gives 225, the radius is (1080 - 225) / 2 = 427.
        params.circleRadius = (ScreenUtils.getScreenWidth() - DensityUtil.dp2px(75)) / 2
        // Reassigning layoutParams makes the container lay out again with the new circleRadius.
        binding.flLivenessContainer.layoutParams = params
    }

    /**
     * 根据帧检测结果展示对应提示
     */
    private fun showFrameDetectionTip(code: FrameDetectionCode?) {
        // FACENOTSTILL and FACECAPTURE share one message. A null or unlisted code leaves the
        // current tip unchanged.
        when (code) {
            FrameDetectionCode.FACEMISSING -> showTip(stringOf(R.string.liveness_detcting_tip_face_missing))
            FrameDetectionCode.FACELARGE -> showTip(stringOf(R.string.liveness_face_large))
            FrameDetectionCode.FACESMALL -> showTip(stringOf(R.string.liveness_face_small))
            FrameDetectionCode.FACENOTCENTER -> showTip(stringOf(R.string.liveness_face_not_center))
            FrameDetectionCode.FACENOTFRONTAL -> showTip(stringOf(R.string.liveness_not_frontal))
            FrameDetectionCode.FACENOTSTILL -> showTip(stringOf(R.string.liveness_face_still_captaure))
            FrameDetectionCode.FACECAPTURE -> showTip(stringOf(R.string.liveness_face_still_captaure))
            FrameDetectionCode.WARN_MOUTH_OCCLUSION -> showTip(getString(R.string.liveness_face_occlusion))
            else -> {}
        }
    }

    /**
     * Shared success and failure log. detectionType comes from the current view and is null when
     * none exists, and livenessId is logged as the text "null" before success has set it.
     */
    private fun trackFaceVerifyResult(
        isSuccess: Boolean,
        message: String? = null,
        code: String? = null,
        payload: String? = null,
    ) {
        AnalyticsTracker.logAction(
            Action.FaceVerifyResult,
            extras = mapOf(
                "rd_module" to "sdkDetection",
                "livenessId" to livenessId.toString(),
                "detectionFailedType" to payload,
                "detectionType" to livenessView?.detectionType?.name,
            ),
            status = StatusEvent(
                status = if (isSuccess) StatusMessage.Status.Success else StatusMessage.Status.Failure,
                code = code,
                message = message,
            )
        )
    }

    // 执行 LivenessView 操作，出现异常时上报
    private fun runSafely(block: () -> Unit) {
        // Any Throwable from the block is caught and logged as a debug action with its message, so
        // it is not rethrown.
        runCatching { block() }.onFailure {
            AnalyticsTracker.logAction(Action.ATOME_APP_DEBUG, extras = mapOf("methodName" to "livenessViewResume", "errorMsg" to it.message))
        }
    }
}
