package com.briretia.paylater.utils.paymentMethod

import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.PaymentMethodAdd
import com.briretia.commonbiz.network.PaymentMethodEWallet
import com.briretia.commonbiz.network.PaymentMethodFpx
import com.briretia.commonbiz.network.PaymentMethodOTC
import com.briretia.core.utils.getStringById
import com.briretia.paylater.utils.paymentMethod.provider.PaymentTypeEWalletItemProvider
import com.briretia.paylater.utils.paymentMethod.provider.PaymentTypeFPXItemProvider
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The rows of a payment-method list: over the counter, a method type to add, online banking (FPX) and e-wallet. In
 * select mode a row shows whether it is the chosen one.
 */
class PaymentMethodAdapter(val isSelectMode: Boolean) : BaseProviderMultiAdapter<Any>() {
    init {
        addItemProvider(MethodTypeProvider())
        addItemProvider(PaymentTypeFPXItemProvider())
        addItemProvider(PaymentTypeEWalletItemProvider())
    }

    override fun getItemType(data: List<Any>, position: Int): Int = when (data[position]) {
        is PaymentMethodFpx -> 6
        is PaymentMethodEWallet -> 7
        else -> METHOD_TYPE
    }

    /** A row of paying over the counter or of a method type to add: its name, greyed when it can't be used. */
    private class MethodTypeProvider : BaseItemProvider<Any>() {
        override val itemViewType = METHOD_TYPE
        override val layoutId = R.layout.item_payment_method_type

        override fun convert(helper: BaseViewHolder, item: Any) {
            val (name, usable) = when (item) {
                is PaymentMethodOTC -> getStringById(R.string.payment_method_otc) to item.usable
                is PaymentMethodAdd -> when (item.paymentMethodType) {
                    "USER_CARD" -> getStringById(R.string.add_debit_card)
                    "EDDA" -> getStringById(R.string.add_bank_account)
                    else -> item.paymentMethodType
                } to item.usable
                else -> item.toString() to false
            }
            helper.setText(R.id.tv_name, name)
            helper.itemView.alpha = if (usable) 1F else 0.6F
        }
    }

    private companion object {
        const val METHOD_TYPE = 1
    }
}
