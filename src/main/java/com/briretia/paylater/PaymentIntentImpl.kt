package com.briretia.paylater

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.briretia.commonbiz.network.FlowParams
import com.briretia.core.network.vo.Resource
import com.briretia.core.network.vo.asResource
import com.briretia.paylater.moudle.payment.PaymentSource
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.last
import payment.PaymentIntentHelper

/** The payment the user had started when a step (KYC, a challenge) took over, kept so the step can return to it. */
class PaymentIntentImpl : PaymentIntentHelper {
    private val prefs get() = Utils.getApp().getSharedPreferences("payment_intent", Context.MODE_PRIVATE)

    /**
     * Asks the host API for the credit flow that the payment takes with the method from the entry point, keeps the
     * payment, then opens the flow's destination over the screen in front.
     */
    override suspend fun startPayment(
        paymentId: String,
        source: PaymentSource,
        paymentMethodType: String,
        onError: ((code: String?, msg: String) -> Unit)?,
        onLoading: (Boolean) -> Unit,
        flowParams: FlowParams
    ): Pair<Boolean, String?> {
        val api = (Utils.getApp() as PaylaterApp).apiService
        onLoading(true)
        val result = flow {
            emit(api.getCreditApplicationFlowV2(paymentId, flowParams.entryPoint, paymentMethodType, flowParams.referenceId))
        }.asResource().last()
        onLoading(false)
        if (result is Resource.Error) {
            val msg = result.message ?: result.code ?: ""
            onError?.invoke(result.code, msg)
            return false to msg
        }
        prefs.edit().putString("paymentId", paymentId).putString("paymentMethodType", paymentMethodType)
            .putString("source", source.name).putString("entryPoint", flowParams.entryPoint).apply()
        if (flowParams.destination.isNotBlank()) {
            ARouter.getInstance().build(flowParams.destination).withString("PaymentId", paymentId)
                .withString("paymentMethodType", paymentMethodType).withString("reference_id", flowParams.referenceId)
                .navigation(ActivityUtils.getTopActivity())
        }
        return true to null
    }

    override fun onLeave() = clear()

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
