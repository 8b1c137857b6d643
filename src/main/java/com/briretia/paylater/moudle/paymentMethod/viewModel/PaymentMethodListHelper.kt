package com.briretia.paylater.moudle.paymentMethod.viewModel

import com.briretia.commonbiz.network.BaseConfig
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodChannelConfig
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.briretia.commonbiz.network.PaymentMethodsResp
import java.io.Serializable

/** Builds a payment-method list's rows from the server's payment-method reply. */
object PaymentMethodListHelper {

    /**
     * The offered method types of [paymentMethodsResp], in the server's order, as rows: "PC" is paying over the
     * counter, "ONLINE_BANKING" the FPX row, "E_WALLET" the e-wallet row, any other type a method the user adds (a
     * card, a bank account), listed only when [needAddPaymentAsset]. A type that names its scenarios is listed only in
     * [scenarioFromBe]'s. A type the server marks unusable stays listed as unusable. [bizEntry], [vipAlert] and
     * [hasConvertAsset] are taken as the callers pass them: nothing in this tree shows what they change in the list.
     */
    fun buildPaymentMethodList(
        bizEntry: String,
        scenarioFromBe: String?,
        paymentMethodsResp: PaymentMethodsResp?,
        needAddPaymentAsset: Boolean,
        vipAlert: Boolean,
        hasConvertAsset: Boolean,
    ): List<Serializable> {
        val types = paymentMethodsResp?.paymentConfig?.paymentMethodTypes ?: return emptyList()
        return types.filter { it.scenarios == null || scenarioFromBe in it.scenarios }.mapNotNull { type ->
            val usable = type.usable != false
            val base = type.description?.let { BaseConfig(description = it) }
            when (val name = type.paymentMethodType) {
                null -> null
                "PC" -> PaymentMethodOTC(usable)
                "ONLINE_BANKING" -> PaymentMethodFpx(PaymentMethodChannelConfig(type.supportedSchemes), usable = usable, baseConfig = base)
                "E_WALLET" -> PaymentMethodEWallet(PaymentMethodChannelConfig(type.supportedSchemes), usable = usable, baseConfig = base)
                else -> if (needAddPaymentAsset) PaymentMethodAdd(name, usable) else null
            }
        }
    }
}
