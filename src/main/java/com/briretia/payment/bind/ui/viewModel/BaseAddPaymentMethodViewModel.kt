/*
 * Open base view model that gives add-payment-method screens shared selection ids, a fixed status
 * list for a progress indicator and a LiveData loading flag.
 */
package com.briretia.payment.bind.ui.viewModel

import androidx.lifecycle.MutableLiveData
import com.briretia.commonbiz.mvvm.base.BaseViewModel
import com.briretia.core.view.ImproveInfoProgressIndicator

open class BaseAddPaymentMethodViewModel : BaseViewModel() {
    var selectedId: String? = null
    var pendingId: String? = null

    /**
     * Built on first read and cached, so every caller gets the same three-entry list.
     */
    val itemStatusInfoList: List<ImproveInfoProgressIndicator.ItemStatusInfo> by lazy {listOf(ImproveInfoProgressIndicator.ItemStatusInfo(2),
        ImproveInfoProgressIndicator.ItemStatusInfo(2),
        ImproveInfoProgressIndicator.ItemStatusInfo(1))}
    val loadingState = MutableLiveData<Boolean>()
}
