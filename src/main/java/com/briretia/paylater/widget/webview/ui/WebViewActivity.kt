package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.R
import com.briretia.paylater.widget.webview.common.AbstractWebActivity
import com.briretia.paylater.widget.webview.common.WebViewBridge
import com.google.gson.Gson
import bindings.ActivityWebviewBinding
import java.io.Serializable

/** The app's web page screen: shows the page of the contract it was started with, with the web bridge. */
open class WebViewActivity : AbstractWebActivity<ActivityWebviewBinding>() {
    class Contract {
        /** The page: its URL, title, and the code of the contract it shows (answered with the contract's result). */
        data class ContractType(val url: String, val title: String? = null, val code: String? = null) : Serializable

        companion object {
            /** Opens the web page screen of [path] (an app route) with the contract's page. */
            fun start(context: Context, path: String, type: ContractType) {
                ARouter.getInstance().build(path).withSerializable(EXTRA_CONTRACT, type).navigation(context)
            }
        }
    }

    @Suppress("DEPRECATION")
    protected val contract: Contract.ContractType?
        get() = intent.getSerializableExtra(EXTRA_CONTRACT) as? Contract.ContractType

    override fun getLayoutId(): Int = R.layout.activity_webview

    /** The page a flow opened this screen with ("arguments", as the router's JSON). */
    private val arguments: Arguments?
        get() = intent.getStringExtra("arguments")?.let { Gson().fromJson(it, Arguments::class.java) }

    override fun getPageUrl(): String = contract?.url ?: arguments?.url.orEmpty()

    override fun initViewBinding(binding: ActivityWebviewBinding) {
        if (getPageUrl().isEmpty()) return finish()
        title = contract?.title ?: arguments?.title
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.addJavascriptObject(WebViewBridge.JsApi(this), null)
        binding.webView.loadUrl(getWebUrl())
    }

    companion object {
        const val EXTRA_CONTRACT = "contract"

        /** A flow's web page: its URL, title and the page's parameters. */
        data class Arguments(val url: String, val title: String?, val params: String)

        fun start(activity: Activity?, contract: Contract.ContractType) {
            activity?.startActivity(Intent(activity, WebViewActivity::class.java).putExtra(EXTRA_CONTRACT, contract))
        }
    }
}
