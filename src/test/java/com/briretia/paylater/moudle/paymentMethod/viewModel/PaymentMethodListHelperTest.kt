/*
 * Checks PaymentMethodListHelper.buildPaymentMethodList for the BNPL product against a response
 * that offers five method type configs, with the VIP alert and convert-asset flags off. The cases
 * vary the scenario and the add flag and show which configs turn into which row objects.
 */
package com.briretia.paylater.moudle.paymentMethod.viewModel

import com.briretia.commonbiz.network.PaymentConfig
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.briretia.commonbiz.network.PaymentMethodTypeConfig
import com.briretia.commonbiz.network.PaymentMethodsResp
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which offered method types become rows, and as what. */
class PaymentMethodListHelperTest {
    /**
     * PC is limited to PAYMENT, USER_CARD is unusable, E_WALLET is limited to REPAYMENT,
     * ONLINE_BANKING has no scenario limit, and the null type yields no row in any case below.
     */
    private val resp = PaymentMethodsResp("ON", emptyList(), PaymentConfig(listOf(
        PaymentMethodTypeConfig("PC", scenarios = listOf("PAYMENT")),
        PaymentMethodTypeConfig("USER_CARD", usable = false),
        PaymentMethodTypeConfig("E_WALLET", scenarios = listOf("REPAYMENT")),
        PaymentMethodTypeConfig("ONLINE_BANKING"),
        PaymentMethodTypeConfig(null)
    )))

    private fun rows(scenario: String?, add: Boolean, r: PaymentMethodsResp? = resp) =
        PaymentMethodListHelper.buildPaymentMethodList("BNPL", scenario, r, add, vipAlert = false, hasConvertAsset = false)

    @Test
    fun typesAreFilteredByScenarioAndAddRowsByTheFlag() {
        // With PAYMENT and the flag on, PC gives an OTC row, the unusable USER_CARD gives an add
        // row carrying false, and ONLINE_BANKING gives an FPX row; E_WALLET is dropped.
        assertEquals(listOf(PaymentMethodOTC(true), PaymentMethodAdd("USER_CARD", false), PaymentMethodFpx()), rows("PAYMENT", true))
        assertEquals(listOf(PaymentMethodEWallet(), PaymentMethodFpx()), rows("REPAYMENT", false))
        // A null scenario keeps only the type without a scenario limit.
        assertEquals(listOf(PaymentMethodFpx()), rows(null, false))
        // A response built from its status alone gives no rows.
        assertEquals(emptyList<Any>(), rows("PAYMENT", true, PaymentMethodsResp("ON")))
    }
}
