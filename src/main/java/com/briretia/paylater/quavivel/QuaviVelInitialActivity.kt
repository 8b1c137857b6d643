/*
 * Shows a loading screen that configures the optional injected QuavivelService, then opens a drama
 * or game view and closes itself. ARouter fills quavivelType from the route extras before
 * inflation. bindViews configures the service, starts a dot animation, and after 2 seconds calls
 * openDrama or openGame according to quavivelType before calling finish(). configureQuaviVel gives
 * the service a device ID, a QuaviVelAuthImpl built on the shared HTTP client, an
 * AnalyticsListener and a bridge attached to this activity. onDestroy cancels the stored animation
 * job.
 */
package com.briretia.paylater.quavivel

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import databinding.ActivityJoliBoxInitialBinding
import com.briretia.core.analytics.ETLocation
import com.briretia.core.analytics.EventTracker
import com.briretia.core.utils.AppEnv
import com.briretia.core.utils.DeviceIdProvider
import com.briretia.core.utils.JsonUtils
import com.briretia.core.utils.throttleClick
import com.briretia.core.bridge.BridgeRegistry
import joliboxsdk.QuavivelAnalytics
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import api.ApiFactory
import api.OAuthApiAssistedFactory
import api.OAuthApiFactory
import proto.ActionOuterClass
import proto.Page

@Route(path = "/path/quavivel_initial_page")
class QuaviVelInitialActivity : QuaviVelBaseActivity<ActivityJoliBoxInitialBinding>() {

    companion object

    /**
     * JvmField exposes a plain field, so the ARouter injector can set it from the
     * "arg_quavivel_type" extra. It stays null when that extra is absent.
     */
    @JvmField
    var quavivelType: String? = null

    private var loadingJob: Job? = null

    override fun beforeInflate(savedInstanceState: Bundle?): Boolean {
        // Dark status bar icons over a transparent status bar.
        window.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        // Fills quavivelType from the route extras before inflation, so eventPage and bindViews see
        // the routed value.
        ARouter.getInstance().inject(this)
        return false
    }
    override fun eventPage(): ETLocation? {
        // Only the two known types pass through. Null or any other value gives an empty subType.
        val subType = when (quavivelType) {
            "QUAVIVEL_DRAMA" -> "QUAVIVEL_DRAMA"
            "QUAVIVEL_GAME" -> "QUAVIVEL_GAME"
            else -> ""
        }
        return ETLocation(
            page = Page.PageName.QuavivelLoading,
            params = mapOf("subType" to subType)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_joli_box_initial
    }

    override fun initData() {
    }

    override fun initViewBinding(viewBinding: ActivityJoliBoxInitialBinding) {
        bindViews(viewBinding)
    }

    fun bindViews(binding: ActivityJoliBoxInitialBinding) {
        // If the Optional is empty, nothing is configured, but the text still animates and the
        // activity still finishes after the delay.
        iQuavivelService.ifPresent { service -> configureQuaviVel(service) }
        val firstText = getString(R.string.string_connect_quavivel)
        val ssb = SpannableStringBuilder()
        ssb.append(firstText)
        // Each dot is its own character, so each can receive its own color span.
        ssb.append("...")
        getDataBinding<ActivityJoliBoxInitialBinding>().tvLoading.text = ssb
        // Cycles the three trailing dots from hidden to fully shown
        loadingJob = lifecycleScope.launch {
            var visibleDotCount = 0
            // Index of the first dot. For a text length of 10, the dots sit at 10, 11 and 12.
            val thirdIndex = firstText.length
            while (isActive) {
                for (i in 0 until 3) {
                    // With visibleDotCount 2, dots 0 and 1 get alpha 255 and dot 2 gets alpha 0.
                    // New spans are laid over the same ranges on every pass.
                    val alpha = if (i < visibleDotCount) 255 else 0
                    val foregroundColorSpan =
                        ForegroundColorSpan(Color.argb(alpha, 0, 0, 0))
                    ssb.setSpan(
                        foregroundColorSpan,
                        thirdIndex + i,
                        thirdIndex + i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Reassigning the text makes the view pick up the changed spans.
                getDataBinding<ActivityJoliBoxInitialBinding>().tvLoading.text = ssb
                // The count cycles 0, 1, 2, 3, 0. At 300 ms per step, a full cycle takes 1.2 s.
                visibleDotCount = (visibleDotCount + 1) % 4
                delay(300L) // Adjust the delay as needed
            }
        }
        // Closing early destroys the activity, which cancels the lifecycleScope job below, so
        // neither open call happens.
        getDataBinding<ActivityJoliBoxInitialBinding>().ivClose.throttleClick {
            finish()
        }

        lifecycleScope.launch (Dispatchers.Main){
            delay(2000L)
            // Any other type skips both open calls and only finishes.
            if (quavivelType == "QUAVIVEL_DRAMA") {
                iQuavivelService.ifPresent { service ->
                    service.openDrama()
                }
            }else if(quavivelType == "QUAVIVEL_GAME"){
                iQuavivelService.ifPresent { service ->
                    service.openGame()
                }
            }
            finish()
        }
    }

    @Inject
    lateinit var iQuavivelService: Optional<QuavivelService>

    @Inject
    lateinit var oAuthApiAssistedFactory: OAuthApiAssistedFactory

    @Inject
    lateinit var apiFactory: ApiFactory

    private fun configureQuaviVel(service: QuavivelService) {
        // Builds a fresh OAuth API factory on the shared HTTP client for each configuration.
        val authFactory: OAuthApiFactory = oAuthApiAssistedFactory.create(apiFactory.httpClient())
        service.setDeviceId(DeviceIdProvider.instance.id())
        service.setAuth(QuaviVelAuthImpl(authFactory))
        service.setAnalytics(AnalyticsListener())
        // init receives the application context, while the bridge set afterwards is attached to
        // this activity.
        service.init(applicationContext, AppEnv.isDebug())
        service.setBridge(
            BridgeRegistry.instance
                .currentBridge()
                .attach(this)
        )

    }

    /**
     * Sends each SDK event as one QuavivelEvent, with its params serialized to JSON.
     */
    class AnalyticsListener : QuavivelAnalytics {
        /**
         * Wraps the SDK event name and its JSON-encoded params as extras of one QuavivelEvent
         * action.
         */
        override fun trackEvent(eventName: String, params: Map<String, Any?>) {
            EventTracker.logAction(
                ActionOuterClass.Action.QuavivelEvent,
                extras = mapOf(
                    "eventName" to eventName,
                    "eventParams" to JsonUtils.toJson(params)
                )
            )
        }
    }

    override fun onDestroy() {
        // Stops the dot loop. The delayed open job is not stored and is left to lifecycleScope.
        loadingJob?.cancel()
        super.onDestroy()
    }


}
