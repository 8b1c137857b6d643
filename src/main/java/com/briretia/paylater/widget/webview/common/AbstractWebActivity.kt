/*
 * Implements the web page's bridge calls for web-view screens on top of a data-binding activity.
 * Proxy requests and tracking events go to the shared WebViewModel in lifecycle-bound coroutines.
 * Card scanning and email binding start another activity and keep the page's CompletionHandler in
 * a field until that result arrives. The other calls restyle the system bars or close the screen
 * with a result for the caller.
 */
package com.briretia.paylater.widget.webview.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.launch
import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.mvvm.base.BaseBindingActivity
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.briretia.paylater.widget.webview.ui.vm.WebViewModel
import com.google.gson.Gson
import kotlinx.coroutines.launch
import wendu.dsbridge.CompletionHandler
import java.util.HashMap

abstract class AbstractWebActivity<B : ViewDataBinding> : BaseBindingActivity<B>(), WebViewBridge {

    protected val viewModel: WebViewModel by viewModels()
    /**
     * Pending callback for openCardScan; each call overwrites it, so only the latest request gets
     * the scan result.
     */
    private var resultHandler: CompletionHandler<Any?>? = null
    /**
     * Pending callback for bindEmail; set before launching and cleared once a result has been
     * delivered.
     */
    private var emailHandler: CompletionHandler<Any?>? = null
    /**
     * Read from the launching intent on every access; null when the extra is missing or is not a
     * ContractType.
     */
    @Suppress("DEPRECATION")
    private val contractType: WebViewActivity.Contract.ContractType?
        get() = intent.getSerializableExtra(WebViewActivity.EXTRA_CONTRACT) as? WebViewActivity.Contract.ContractType

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. A result [n, m, y] is sent as
     * {"cardNumber":n,"expirationMonth":m,"expirationYear":y}, and a null or empty result as {}.
     */
    private val startLauncher =
        registerForActivityResult(CardScanActivity.CardScanContract()) { result ->
            resultHandler?.complete(
                Gson().toJson(
                    if (result.isNullOrEmpty()) {
                        emptyMap()
                    } else {
                        mapOf(
                            "cardNumber" to result[0],
                            "expirationMonth" to result[1],
                            "expirationYear" to result[2]
                        )
                    }
                )
            )
        }

    private val bindEmailLauncher = registerForActivityResult(BindEmailActivity.Contract()) {
        emailHandler?.complete(it)
        emailHandler = null
    }

    override fun getWebUrl(): String = getPageUrl()

    override fun proxyRequest(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.proxyRequest(params, handler)
        }
    }

    override fun fetchData(clientId: String?, handler: CompletionHandler<Any?>) {
        super.fetchData(clientId, handler)
    }

    override fun trackingEvent(params: HashMap<*, *>?, handler: CompletionHandler<Any?>) {
        lifecycleScope.launch {
            viewModel.trackingEvent(params, handler)
        }
    }

    override fun openCardScan(resultHandler: CompletionHandler<Any?>) {
        this.resultHandler = resultHandler
        startLauncher.launch()
    }

    override fun setSystemBarsStyle(
        lightStatusBar: Boolean,
        lightNavigationBar: Boolean,
        stateColor: Int
    ) {
        // Both light gives LIGHT_STATUS_BAR or LIGHT_NAVIGATION_BAR; both dark gives
        // SYSTEM_UI_FLAG_VISIBLE, which is 0.
        var systemUiVisibility =
            if (lightStatusBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_VISIBLE

        if (lightNavigationBar) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
        window.decorView?.systemUiVisibility = systemUiVisibility
        // stateColor is a color resource id, resolved to the actual color here.
        window.statusBarColor = ContextCompat.getColor(this, stateColor)
    }

    override fun bindEmail(handler: CompletionHandler<Any?>) {
        emailHandler = handler
        bindEmailLauncher.launch("bindEmail")
    }

    override fun finishWithContractResult(result: Boolean) {
        val data = Intent()
        // The code of the contract the screen was started with (null when it was started with none).
        data.putExtra("CONTRACT_TYPE", contractType?.code)
        data.putExtra("CONTRACT_READ_RESULT", result)
        setResult(120, data)
        finish()
    }

    override fun finishWithBundle(bundle: Bundle?) {
        // A null bundle finishes as cancelled with no data; otherwise the bundle goes back under
        // the "complete" extra.
        if (bundle != null) {
            val intent = Intent()
            intent.putExtra("complete", bundle)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
