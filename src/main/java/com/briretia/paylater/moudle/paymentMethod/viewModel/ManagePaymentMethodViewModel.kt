package com.briretia.paylater.moudle.paymentMethod.viewModel

import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.commonbiz.network.ApiService
import com.briretia.commonbiz.network.PaymentAsset
import com.briretia.commonbiz.network.PaymentMethodReq
import com.briretia.commonbiz.network.QueryDeleteBankAccountReq
import kotlinx.coroutines.flow.flow

/** A held payment method's host API calls: its delete and the state of a delete under way. */
class ManagePaymentMethodViewModel(private val api: ApiService) : BaseViewModel() {
    fun deletePaymentMethod(asset: PaymentAsset?) =
        flow { emit(api.deletePaymentMethod(PaymentMethodReq(asset?.paymentMethodId, asset?.paymentMethodType))) }

    fun queryDeleteBankAccount(referenceNo: String?, paymentMethodType: String) =
        flow { emit(api.queryDeleteBankAccount(QueryDeleteBankAccountReq(referenceNo, paymentMethodType))) }
}
