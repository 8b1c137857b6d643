package com.briretia.paylater.widget.webview.common

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.briretia.commonbiz.R
import com.briretia.commonbiz.mvvm.base.BaseFragment
import com.briretia.core.analytics.AnalyticsLocation
import com.briretia.core.utils.LoadingUtils
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.WebJsHandler
import databinding.LandingPageBinding
import java.io.Serializable
import proto.Page
import wendu.dsbridge.DWebView

/**
 * A web page in a fragment: the page of its [Arguments] in a JS-bridged web view, under a toolbar (hidden with the
 * "HIDE_NAVIGATION" theme). Its JS handlers are added under their namespaces; links that are not web pages go to the
 * deep-link handler; back goes back in the page, and when the page cannot, to [notifyCannotHandleGoBack].
 */
abstract class AbstractWebFragment : BaseFragment<LandingPageBinding>() {

    /** The page's title, as the page or its host sets it. */
    class WebPageViewModel : ViewModel() {
        private val title = MutableLiveData<String>()

        fun pageTitle(): MutableLiveData<String> = title
    }

    private val webViewModel: WebPageViewModel by viewModels()

    @Suppress("DEPRECATION")
    private val webArguments: Arguments? by lazy { arguments?.getSerializable("arguments") as? Arguments }

    fun webArguments(): Arguments? = webArguments

    fun viewModel(): WebPageViewModel = webViewModel

    fun dataBinding(): ViewDataBinding = dataBinding

    fun contentWebView(): DWebView = dataBinding.webView

    abstract fun getJsHandlers(): Map<String, WebJsHandler>

    abstract fun getDeepLinkHandler(): DeepLinkHandler

    open fun isRefreshEnabled(): Boolean = true

    /** The app's link handler, for fragments that keep no other. */
    fun defaultDeepLinkHandler(): DeepLinkHandler = DeepLinkHandler()

    /** Controls the shown page: the loading indicator over the screen, and reload. */
    inner class WebController {
        fun showLoading(show: Boolean) = if (show) LoadingUtils.showLoading(activity) else LoadingUtils.hideLoading(activity)

        fun reload() = contentWebView().reload()
    }

    /** The page's controller while the fragment has its view. */
    fun webController(): WebController? = if (view != null) WebController() else null

    /** Runs once the page has been asked for. */
    open fun onPrepared() {}

    /** The page failed to load: the loading indicator goes. */
    open fun handleWebViewError() {
        webController()?.showLoading(false)
    }

    override fun getLayoutId(): Int = R.layout.landing_page

    override fun getAnalyticsLocation(): AnalyticsLocation = AnalyticsLocation(Page.PageName.KYCLanding)

    override fun initViewBinding(binding: LandingPageBinding) {
        applyHideNavigationTheme()
        applyStatusBarColor()
        setupToolbar()
        onViewBound(binding)
        val webView = contentWebView()
        webView.settings.javaScriptEnabled = true
        getJsHandlers().forEach { (namespace, handler) -> webView.addJavascriptObject(handler, namespace) }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url
                return url.scheme != "http" && url.scheme != "https" && getDeepLinkHandler().handleDeepLink(url.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) = onPageLoaded(view, url)

            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
                if (request.isForMainFrame) handleWebViewError()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (webView.canGoBack()) webView.goBack() else notifyCannotHandleGoBack()
        }
        webArguments()?.url?.let { webView.loadUrl(it) }
        onPrepared()
    }

    open fun onViewBound(viewDataBinding: LandingPageBinding) {}

    /** Hides the toolbar when the page asks for the "HIDE_NAVIGATION" theme. */
    open fun applyHideNavigationTheme() {
        if (webArguments()?.uiTheme == "HIDE_NAVIGATION") dataBinding.toolbar.visibility = View.GONE
    }

    open fun applyStatusBarColor() {}

    open fun setupToolbar() {
        dataBinding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    open fun onPageLoaded(view: WebView?, url: String?) {}

    open fun notifyCannotHandleGoBack() {
        activity?.finish()
    }

    companion object {
        /** The page a web fragment shows: its url, title, the page's parameters and UI theme. */
        data class Arguments(val url: String, var title: String? = null, val params: String = "", var uiTheme: String? = null) : Serializable
    }
}
