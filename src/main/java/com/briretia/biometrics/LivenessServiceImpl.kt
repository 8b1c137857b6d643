/*
 * Wraps a LivenessDetector: initialize builds it for the app's country, fetchLicence turns a
 * license-request flow into a single suspending result, and setLicenseAndCheck hands the license
 * to the detector. isReady, createLivenessView and setLicenseAndCheck all go through the detector
 * field, so before initialize they return false or null. Every license request and every check is
 * reported through trackFaceVerify as a FaceVerifyResult action.
 */
package com.briretia.biometrics

import android.content.Context
import com.aac.library_base_liveness.LivenessActionType
import com.aac.library_base_liveness.LivenessMarket
import com.briretia.commonbiz.network.LicenseResult
import com.briretia.core.analytics.AnalyticsTracker
import com.briretia.core.analytics.StatusEvent
import com.briretia.core.bridge.CoreBridge
import com.briretia.core.network.data.ApiResponse
import com.briretia.core.network.vo.asResource
import com.briretia.core.network.vo.onError
import com.briretia.core.network.vo.onLoading
import com.briretia.core.network.vo.onSuccess
import com.briretia.core.utils.DeviceIdProvider
import com.briretia.core.utils.LoadingUtils
import com.briretia.paylater.moudle.kyc.liveness.LivenessService
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import coroutine.CoroutineLauncher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import liveness.LivenessDetector
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import proto.ActionOuterClass
import proto.EventOuterClass
import timber.log.Timber

class LivenessServiceImpl : LivenessService {

    /**
     * Null until initialize runs; each call to initialize replaces it with a new detector.
     */
    private var licenseChecker: LivenessDetector? = null

    /**
     * 活体监测
     */
    override fun isReady() = licenseChecker?.isReady() ?: false

    override fun createLivenessView(context: Context) = licenseChecker?.createView(context)

    override suspend fun fetchLicence(flow: Flow<ApiResponse<LicenseResult>>): ApiResponse<LicenseResult> {
        // The caller stays suspended until onSuccess or onError calls resume; a loading emission
        // only shows the loading indicator.
        return suspendCoroutine {
            // 请求liveness 的Licence;
            val activity = ActivityUtils.getTopActivity()
            CoroutineLauncher.launch {
                flow.asResource()
                    .onSuccess { data, _, _ ->
                        // 请求成功
                        LoadingUtils.hideLoading(activity)
                        trackFaceVerify(
                            status = EventOuterClass.StatusMessage.Status.Success,
                            module = "request_licence",
                            message = null,
                            licenseResult = null
                        )
                        it.resume(ApiResponse.success(data = data))
                    }
                    .onLoading { LoadingUtils.showLoading(activity) }
                    .onError { _, errorCode, errorMessage, _ ->
                        // 请求失败 liveness Licence
                        LoadingUtils.hideLoading(activity)
                        trackFaceVerify(
                            status = EventOuterClass.StatusMessage.Status.Failure,
                            module = "request_licence",
                            message = errorMessage,
                            licenseResult = null
                        )
                        // A null error code becomes an empty string, so the failed response always
                        // carries a code.
                        it.resume(ApiResponse(errorCode ?: "", errorMessage, null))
                    }
                    .collect()
            }
        }
    }

    private fun trackFaceVerify(
        status: EventOuterClass.StatusMessage.Status,
        module: String?,
        message: String?,
        licenseResult: String?
    ) {
        // The module is interpolated into a string, so a null module is logged as the text "null";
        // currentTime is the wall-clock time in milliseconds when the event is logged.
        AnalyticsTracker.logAction(
            ActionOuterClass.Action.FaceVerifyResult,
            status = StatusEvent(
                status = status,
                message = message
            ),
            extras = mapOf(
                "rd_module" to "$module",
                "licenseCheckResult" to licenseResult,
                "currentTime" to System.currentTimeMillis().toString()
            )
        )
    }

    override fun initialize() {

        val country = CoreBridge.getInstance().getAppConfig().getCountryCode()
        // Unknown codes fall back to Singapore, and so do HK and TW; for example, "TH" maps to
        // Thailand and "JP" maps to Singapore.
        val market = when (country) {
            "SG", "HK", "TW" -> LivenessMarket.Singapore
            "TH" -> LivenessMarket.Thailand
            "MY" -> LivenessMarket.Malaysia
            "ID" -> LivenessMarket.Indonesia
            "PH" -> LivenessMarket.Philippines
            else -> LivenessMarket.Singapore
        }

        // The third argument is true only for SG, JP, HK and TW, so "JP" yields the Singapore
        // market with true, while "TH" yields Thailand with false.
        licenseChecker = LivenessDetector.Builder(
            Utils.getApp(),
            market,
            country == "SG" || country == "JP" || country == "HK" || country == "TW",
            CoreBridge.getInstance().getAppConfig().getLivenessConfig()
        ).apply {
            setAutoDetect(true)                           //设置 检测模式为 自动模式
            setActionType(LivenessActionType.BLINK)                //设置 活体动作列表
            setDeviceId(DeviceIdProvider.instance.id())
            setDeviceCheckEnabled(true)                                 //设置 端能力检测开关
            setExtraInfo(CoreBridge.getInstance().getAppConfig().getLivenessExtraInfo())
            setRetryCount(3)
            setTotalTimeout(50)
            setActionTimeout(400)
            //设置 检测间隔
            setDetectInterval(500)
        }.build()
    }

    override fun setLicenseAndCheck(licence: String?): String? {
        // Returns the detector's result unchanged, or null before initialize; apply keeps that
        // value as the return value while it is logged.
        return licenseChecker?.setLicenseAndCheck(licence).apply {
            trackFaceVerify(
                status = if ("SUCCESS" == this) {
                    EventOuterClass.StatusMessage.Status.Success
                } else {
                    EventOuterClass.StatusMessage.Status.Failure
                },
                module = "verify_licence",
                message = this,
                licenseResult = this
            )

        }.apply {
            // The second apply writes the same returned result to the debug log.
            Timber.d("setLicenseAndCheck: $this")
        }
    }
}
