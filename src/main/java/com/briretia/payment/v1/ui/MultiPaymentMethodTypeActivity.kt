/*
 * Shows a list of payment methods built from a payment configuration carried in the launching
 * intent, and acts on the one the user taps. initViewBinding reads the intent extras in initData
 * (title, config, entry point, payment id) and then builds the adapter and item decoration over
 * the resulting list. Separately, loadData fetches an announcement and inserts it as a list
 * header. Tapping an OTC item starts a payment through PaymentIntentHelper, with flow parameters
 * chosen by the entry point, and tapping a usable add item routes to another screen. The screen
 * closes after a successful payment, after the route arrives, or when a child screen returns
 * result code 1001.
 */
package com.briretia.payment.v1.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import callback.SimpleNavCallback
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.cache.BroadCastUtil
import com.briretia.commonbiz.network.FlowParams
import com.briretia.commonbiz.network.PaymentConfig
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.briretia.commonbiz.network.PaymentMethodsResp
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.utils.DensityUtil
import com.briretia.core.utils.LoadingUtils
import com.briretia.core.utils.ToastHelper
import com.briretia.core.utils.ToastType
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.moudle.payment.PaymentSource
import com.briretia.paylater.moudle.payment.widget.AnnouncementView
import com.briretia.paylater.moudle.paymentMethod.viewModel.PaymentMethodListHelper
import com.briretia.paylater.moudle.paymentService.PaymentRouteServiceHolder
import com.briretia.paylater.utils.PaymentMethodItemDecoration
import com.briretia.paylater.utils.paymentMethod.PaymentMethodAdapter
import com.briretia.paylater.utils.paymentMethod.PaymentMethodExposureTracker
import com.briretia.payment.v1.R
import databinding.PaymentMethodTypeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import payment.PaymentIntentHelper
import proto.ActionOuterClass
import proto.Page
import java.io.Serializable
import javax.inject.Inject

/**
 * Registered as an ARouter destination, so every input reaches the screen as an intent extra read
 * in initData.
 */
@Route(path = "/paymentV1/multi_payment_method_type")
class MultiPaymentMethodTypeActivity : BaseActivity<PaymentMethodTypeBinding>() {
    private lateinit var adapter: PaymentMethodAdapter
    private lateinit var itemDecoration: PaymentMethodItemDecoration
    /**
     * Built in initData by wrapping the parsed config with an empty used-methods list.
     */
    private var paymentMethodsResp: PaymentMethodsResp? = null
    /**
     * The list the adapter shows, indexed directly by click position; it stays null when no config
     * was found, which leaves the list empty and makes clicks do nothing.
     */
    private var paymentMethods: List<Serializable>? = null
    /**
     * Read from the "PaymentId" extra; when it is missing, startPayment receives an empty string.
     */
    private var paymentId: String? = null
    /**
     * Selects which startPayment call an OTC click makes; the empty default matches no branch, so
     * an OTC click then only logs the analytics action.
     */
    private var entryPoint: String = ""

    @Inject
    lateinit var broadcastUtil: BroadCastUtil

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    lateinit var paymentIntentHelper: PaymentIntentHelper

    override fun setupWindow(savedInstanceState: Bundle?): Boolean {
        // transparent status bar with dark icons
        setLightStatusBar(true)
        // Assigning systemUiVisibility replaces any other system UI flags already set on the decor
        // view.
        window.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        return false
    }

    /**
     * The announcement callback uses adapter, which is only assigned in setupRecyclerView.
     */
    override fun loadData() {
        fetchBroadcasting()
    }

    override fun initViewBinding(binding: PaymentMethodTypeBinding) {
        binding.toolbar.setBackClickListener { onBackPressed() }
        // initData must run before initRecyclerView, because the decoration captures
        // paymentMethods at construction and the adapter list is set only once from it.
        initData()
        initRecyclerView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_method_multi_type_v1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 1001 from any child closes this screen as well, whatever the requestCode.
        if (resultCode == 1001) {
            finish()
        }
    }

    override fun onBackPressed() {
        // Clears the helper's payment state before leaving; the toolbar back button also goes
        // through this method.
        paymentIntentHelper.clear()
        super.onBackPressed()
    }

    private fun initRecyclerView() {
        setupRecyclerView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same key as fetchBroadcasting, so the announcement fetched for this page is
        // released.
        broadcastUtil.removeBroadcast(BroadCastUtil.paymentMethodPageKey())
    }

    override fun getAnalyticsPage(): AnalyticsLocation {
        return AnalyticsLocation(Page.PageName.ChoosePaymentMethod, null)
    }

    private fun setupRecyclerView() {
        adapter =
            PaymentMethodAdapter(isSelectMode = false).apply {
                // position is used as an index into paymentMethods, so it must be a valid index
                // into that list.
                setOnItemClickListener { _, _, position: Int ->
                    onPaymentMethodClick(position)
                }
            }

        // Receives the same list reference the adapter shows, so reassigning paymentMethods later
        // would not reach the decoration.
        itemDecoration =
            PaymentMethodItemDecoration(
                paymentMethods = paymentMethods,
                marginOfNormal = DensityUtil.dp2px(0),
                marginOfUnusable = DensityUtil.dp2px(16),
                marginOfVerticalNormal = DensityUtil.dp2px(16),
                marginOfVerticalUnusable = DensityUtil.dp2px(10),
            ).apply {
                bindAdapter(this@MultiPaymentMethodTypeActivity.adapter)
            }

        dataBinding.rvPaymentMethods.run {
            this@run.addItemDecoration(itemDecoration)

            val paymentMethods = this@MultiPaymentMethodTypeActivity.paymentMethods
            // When the list is null, the adapter is left without data.
            paymentMethods?.apply {
                this@MultiPaymentMethodTypeActivity.adapter.setList(this)
            }
            adapter = this@MultiPaymentMethodTypeActivity.adapter
            PaymentMethodExposureTracker(this, this@MultiPaymentMethodTypeActivity.adapter, lifecycleScope)
        }
    }

    private fun onPaymentMethodClick(position: Int) {
        paymentMethods?.let {
            when (val paymentMethod = it[position]) {
                is PaymentMethodOTC -> {
                    // The three entry points differ in payment source and error handling:
                    // PLACE_ORDER_PAGE passes QRCODE and shows a failure toast, B_SCAN_C_PAGE uses
                    // startPayment's default source and no onError, and VERIFY_PAGE passes OTHERS.
                    when (entryPoint) {
                        "PLACE_ORDER_PAGE" -> {
                            // Runs on Main because the onLoading and onError callbacks touch the
                            // loading dialog and toasts directly.
                            lifecycleScope.launch(Dispatchers.Main) {
                                val ret = paymentIntentHelper.startPayment(
                                    paymentId ?: "", PaymentSource.QRCODE,
                                    "PC",
                                    onError = { _, msg ->
                                        ToastHelper.show(msg, ToastType.FAIL)
                                    },
                                    onLoading = { isEnable ->
                                        if (isEnable) LoadingUtils.showLoading() else LoadingUtils.hideLoading()
                                    },
                                    flowParams = FlowParams(
                                        destination = intent.getStringExtra("destination") ?: "",
                                        entryPoint = "PLACE_ORDER_PAGE",
                                        referenceId = intent.getStringExtra("reference_id")
                                    )
                                )
                                // The screen closes only when the first element of the result is
                                // true; otherwise it stays open so another method can be picked.
                                if (ret.first) {
                                    finish()
                                }
                            }
                        }

                        "B_SCAN_C_PAGE" -> {
                            lifecycleScope.launch(Dispatchers.Main) {
                                val ret = paymentIntentHelper.startPayment(
                                    paymentId ?: "",
                                    paymentMethodType = "PC",
                                    onLoading = { isEnable ->
                                        if (isEnable) LoadingUtils.showLoading() else LoadingUtils.hideLoading()
                                    },
                                    flowParams = FlowParams(
                                        destination = intent.getStringExtra("destination") ?: "",
                                        entryPoint = "B_SCAN_C_PAGE",
                                        referenceId = intent.getStringExtra("reference_id")
                                    )
                                )
                                if (ret.first) {
                                    finish()
                                }
                            }
                        }

                        "VERIFY_PAGE" -> {
                            lifecycleScope.launch(Dispatchers.Main) {
                                val ret = paymentIntentHelper.startPayment(
                                    paymentId ?: "",
                                    PaymentSource.OTHERS,
                                    "PC",
                                    onLoading = { isEnable ->
                                        if (isEnable) LoadingUtils.showLoading() else LoadingUtils.hideLoading()
                                    },
                                    flowParams = FlowParams(
                                        destination = intent.getStringExtra("destination") ?: "",
                                        entryPoint = "VERIFY_PAGE",
                                        referenceId = intent.getStringExtra("reference_id")
                                    )
                                )

                                if (ret.first) {
                                    finish()
                                }
                            }
                        }
                    }
                    // Logged for every OTC click as soon as the coroutine is launched, before the
                    // payment finishes, and also when the entry point matched no branch.
                    trackChooseMethod("PC")
                }

                is PaymentMethodAdd -> {
                    // Unusable add items are ignored entirely, with no tracking.
                    if (!paymentMethod.usable) return
                    // Types other than USER_CARD and EDDA start no route but are still tracked
                    // below.
                    when (paymentMethod.paymentMethodType) {
                        "USER_CARD" -> {
                            routeAndFinish("USER_CARD")
                        }

                        "EDDA" -> {
                            routeAndFinish("EDDA")
                        }
                    }

                    // Logged right after routing starts, before onArrival closes the screen.
                    trackChooseMethod(paymentMethod.paymentMethodType)
                }
            }
        }
    }

    private fun initData() {
        // 设置标题
        intent.getStringExtra("multi_payment_method_type_title")?.apply {
            dataBinding.toolbar.setTitle(this)
        }

        // 获取付款配置
        val paymentMethodConfig = parsePaymentConfig(intent)

        // Without a config, paymentMethodsResp and paymentMethods stay null.
        paymentMethodConfig?.let { config ->
            paymentMethodsResp = PaymentMethodsResp(
                switchResult = config.switchResult ?: "",
                usedPaymentMethods = emptyList(),
                paymentConfig = config
            )

            val scenario = intent.getStringExtra("scenario")
            // Despite its name, this is the wrapped response built just above.
            val spendingAmount = paymentMethodsResp
            val needAddPaymentAsset =
                intent.getBooleanExtra("needIgnoreNotAssets", false)
            val vipAlert =
                intent.getBooleanExtra("needIgnoreNotAssets", false)
            val convertPaymentAssets = paymentMethodsResp?.convertPaymentAssets
            paymentMethods = PaymentMethodListHelper.buildPaymentMethodList(
                bizEntry = "BNPL",
                scenarioFromBe = scenario,
                paymentMethodsResp = spendingAmount,
                needAddPaymentAsset = needAddPaymentAsset,
                vipAlert = vipAlert,
                hasConvertAsset = !convertPaymentAssets.isNullOrEmpty(),
            )
        }

        // When the "entry_point" extra is absent, entryPoint stays "" and OTC clicks start no
        // payment.
        intent.getStringExtra("entry_point")?.apply {
            entryPoint = this
        }

        paymentId = intent.getStringExtra("PaymentId")
    }

    /**
     * Prefers a PaymentConfig under "paymentMethodConfig"; otherwise falls back to the config
     * inside a PaymentMethodsResp under "PAYMENT_METHOD_LIST". Returns null when neither extra is
     * present or the cast fails.
     */
    private fun parsePaymentConfig(intent: Intent): PaymentConfig? {
        var config = intent.getSerializableExtra("paymentMethodConfig") as? PaymentConfig

        if (config == null) {
            val paymentMethodsResp =
                intent.getSerializableExtra("PAYMENT_METHOD_LIST") as? PaymentMethodsResp
            val paymentConfig = paymentMethodsResp?.paymentConfig

            // Copies the response's switchResult onto the deserialized config so that initData can
            // read it from the config alone.
            paymentConfig?.switchResult = paymentMethodsResp?.switchResult

            if (paymentConfig != null) {
                config = paymentConfig
            }
        }

        return config
    }

    private fun fetchBroadcasting() {
        // Tied to lifecycleScope, so the fetch is cancelled with the activity.
        lifecycleScope.launch {
            broadcastUtil.fetchBroadcast(
                BroadCastUtil.paymentMethodPageKey(),
                onBack = { broadCast ->
                    broadCast ?: return@fetchBroadcast

                    val view =
                        (View.inflate(this@MultiPaymentMethodTypeActivity, R.layout.item_announcement, null) as AnnouncementView).apply {
                            // Binds the fetched announcement, which a null result never reaches
                            // because the callback returns early.
                            bindBroadcast(broadCast)
                            // Button handling goes back through broadcastUtil with the same page
                            // key, and the returned action chooses the response; any other action
                            // is ignored.
                            setOnButtonClickListener { broadcast ->
                                broadcastUtil.handleButtonClick(
                                    BroadCastUtil.paymentMethodPageKey(),
                                    broadcast
                                ) { action, link ->
                                    when (action) {
                                        "DISMISS" -> {
                                            runOnUiThread {
                                                // Here this is the AnnouncementView from the
                                                // enclosing apply, so a dismiss removes exactly this
                                                // header.
                                                adapter.removeHeaderView(this)
                                            }
                                        }

                                        "URL" -> {
                                            // Deep link handling is started on Main in its own
                                            // coroutine.
                                            lifecycleScope.launch(Dispatchers.Main) {
                                                deepLinkHandler.handleDeepLink(link)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    adapter.addHeaderView(view)
                }
            )
        }
    }

    private fun trackChooseMethod(method: String) {
        // Logged with the chosen method type as the "method" extra, for example "PC" for OTC
        // clicks.
        AnalyticsTracker.logAction(
            action = ActionOuterClass.Action.ChooseMethodClick,
            extras = mapOf("method" to method)
        )
    }

    private fun routeAndFinish(paymentMethodType: String) {
        // Forwards all of this screen's extras, or an empty bundle, so the destination receives
        // the same inputs. The screen closes only in onArrival, so a route that never arrives
        // leaves it open.
        PaymentRouteServiceHolder.getRouteService()
            .route(
                paymentMethodType = paymentMethodType,
                extras = intent.extras ?: bundleOf(),
                callback = object :
                    SimpleNavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }
                }
            )
    }
}
