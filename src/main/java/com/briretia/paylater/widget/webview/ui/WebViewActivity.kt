package com.briretia.paylater.widget.webview.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import java.io.Serializable

/** The app's web page screen: shows the page of the contract it was started with. */
class WebViewActivity : AppCompatActivity() {
    class Contract {
        data class ContractType(val url: String, val title: String? = null) : Serializable

        companion object {
            /** Opens the web page screen of [path] (an app route) with the contract's page. */
            fun start(context: Context, path: String, type: ContractType) {
                ARouter.getInstance().build(path).withSerializable(EXTRA_CONTRACT, type).navigation(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val contract = intent.getSerializableExtra(EXTRA_CONTRACT) as? Contract.ContractType ?: return finish()
        title = contract.title
        setContentView(WebView(this).apply { loadUrl(contract.url) })
    }

    companion object {
        private const val EXTRA_CONTRACT = "contract"

        fun start(activity: Activity?, contract: Contract.ContractType) {
            activity?.startActivity(Intent(activity, WebViewActivity::class.java).putExtra(EXTRA_CONTRACT, contract))
        }
    }
}
