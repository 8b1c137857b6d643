package com.briretia.paylater.widget.webview.ui.vm

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.briretia.commonbiz.network.UserInfoForBuryPoint
import storage.KeyValueStore

/** The offline KYC web screen's flow: the data the flow's navigation kept for it ("passingOnExtraData" names it). */
class OfflineKycViewModel(private val handle: SavedStateHandle) : ViewModel() {
    private val flowData: Bundle? by lazy {
        val store = if (handle.get<Boolean>("FROM_CHALLENGE") == true) "name_ivs_process" else "name_kyc_process"
        handle.get<String>("passingOnExtraData")?.let { KeyValueStore.getInstance().store(store).getBundle(it) }
    }

    /** Whether the flow is the card's credit application (its user's business line is "CARD"). */
    @Suppress("DEPRECATION")
    fun isCardFlow(): Boolean =
        (flowData?.getSerializable("user_info_for_bury_point") as? UserInfoForBuryPoint)?.businessLine == "CARD"
}
