package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.widget.Toast
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.briretia.commonbiz.network.OfflineKycSubmitError
import com.briretia.commonbiz.network.OfflineKycSubmitResult
import com.briretia.paylater.widget.webview.ui.vm.OfflineKycViewModel

/** The offline KYC web page screen: the KYC page of its flow, which reports its submission's result or error. */
@Route(path = "/path/kyc_offline_web_view")
open class OfflineKycWebViewActivity : WebViewActivity() {
    private val offlineKycViewModel: OfflineKycViewModel by viewModels()

    fun getKycViewModel(): OfflineKycViewModel = offlineKycViewModel

    /** The submission went through: the flow goes back with it. */
    open fun onSubmitResult(result: OfflineKycSubmitResult?) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** The submission failed: the user sees why and stays on the page. */
    open fun onSubmitError(e: OfflineKycSubmitError?) {
        e?.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }
}
