/*
 * Shows a payment channel's web page inside a fragment and reports its lifecycle to the optional
 * PaymentSdk interceptor. The web config is read in onCreate. onViewCreated then binds the views,
 * fills the header and configures the WebView, which loads the redirect URL by POST or GET. Page
 * open, focus and leave events all go to the interceptor. The close button and back both finish
 * the host activity as cancelled, unless the interceptor claims the leave event.
 */
package com.briretia.payment.channel.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.briretia.payment.channel.PageEvent
import com.briretia.payment.channel.PaymentChannel
import com.briretia.payment.channel.R
import com.briretia.payment.channel.base.BaseWebFragment
import com.briretia.payment.channel.base.FragmentArgs
import com.briretia.payment.channel.base.PaymentWebUtils
import com.briretia.payment.channel.base.PaymentWebViewClient
import com.briretia.payment.channel.base.ProgressWebChromeClient
import com.briretia.payment.channel.base.WebConfig
import g5.PaymentSdk

@Suppress("OVERRIDE_DEPRECATION")
class DefaultWebFragment : BaseWebFragment() {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null

    @Suppress("DEPRECATION")
    private var webConfig: WebConfig? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_webview_fragment, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so it is set before onViewCreated reaches setupWebView; a null config means no
        // page is loaded.
        webConfig = FragmentArgs.getWebConfig(this)
    }

    @Suppress("DEPRECATION")
    override fun onDestroyView() {
        super.onDestroyView()
        val channel = FragmentArgs.getChannel(arguments)
        val extras = FragmentArgs.getExtras(this)
        // Sent when the view is torn down; with no interceptor nothing is reported.
        PaymentSdk.getInterceptor()?.onPageOpened(activity, channel, PageEvent.LEAVE_PAGE, extras)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PaymentWebUtils.prepare(requireActivity())
        // Views must be bound first, because setupHeader uses them and also configures and loads
        // the WebView.
        bindViews(view)
        setupHeader()
        bindFocusListener(view)
    }

    private fun bindViews(view: View) {
        webView = view.findViewById(R.id.web_view)
        progressBar = view.findViewById(R.id.progress_bar)

        closeButton = view.findViewById(R.id.close_button)
        titleView = view.findViewById(R.id.title)
    }

    @Suppress("DEPRECATION")
    private fun setupHeader() {
        val channel = FragmentArgs.getChannel(arguments)
        val extras = FragmentArgs.getExtras(this)

        val typeface = PaymentSdk.getInterceptor()?.loadTypeface("bold")
        titleView?.typeface = typeface
        // With no interceptor or no title, the header shows an empty string.
        titleView?.text = PaymentSdk.getInterceptor()?.getPageTitle(channel, extras).orEmpty()

        val isCloseButtonVisible =
            PaymentSdk.getInterceptor()?.isCloseButtonVisible(channel, extras) ?: false

        closeButton?.visibility = if (isCloseButtonVisible) View.VISIBLE else View.GONE
        closeButton?.setOnClickListener {
            // Close goes through the same path as back, so the interceptor can claim it.
            onBackPressed()
        }

        setupWebView()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        // Third-party cookies are accepted for this WebView only.
        webView?.let { CookieManager.getInstance().setAcceptThirdPartyCookies(it, true) }
        webView?.webViewClient = PaymentWebViewClient(
            requireActivity(), webConfig
        )

        webView?.webChromeClient = ProgressWebChromeClient { _, newProgress ->
            progressBar?.progress = newProgress
            // The bar hides only at exactly 100, so at 99 it is still shown.
            progressBar?.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
        }

        // Local copies let the mutable properties be smart-cast to non-null.
        val view = webView
        val webConfig = webConfig
        // Nothing loads when the view or config is missing or the redirect URL is null or blank.
        if (view != null && webConfig != null && !webConfig.redirectUrl.isNullOrBlank()) {
            loadPage(view, webConfig)
        }
    }

    @Suppress("DEPRECATION")
    private fun bindFocusListener(view: View?) {
        view ?: return

        val channel = FragmentArgs.getChannel(arguments)
        val extras = FragmentArgs.getExtras(this)

        // The listener keeps the channel and extras read at this moment.
        view.setOnFocusChangeListener { changed, hasFocus ->
            onFocusChanged(view, this, channel, extras, changed, hasFocus)
        }
        // The open event is sent after the focus listener is in place.
        PaymentSdk.getInterceptor()?.onPageOpened(activity, channel, PageEvent.OPEN_PAGE, extras)
    }

    private fun onFocusChanged(
        view: View,
        fragment: DefaultWebFragment,
        channel: PaymentChannel,
        extras: Bundle,
        changed: View?,
        hasFocus: Boolean
    ) {
        // Focus changes reported for any other view are ignored.
        if (changed != view) return
        val event = if (hasFocus) PageEvent.GAIN_FOCUS else PageEvent.LOSS_FOCUS
        PaymentSdk.getInterceptor()?.onPageOpened(fragment.activity, channel, event, extras)
    }

    private fun loadPage(view: WebView, config: WebConfig) {
        // The comparison ignores case, so "post" also posts; any other method, including null,
        // loads by GET.
        if ("POST".equals(config.methodType, ignoreCase = true)) {
            val url = config.redirectUrl
            // The body is UTF-8 bytes, or empty when generateData returns null.
            val data = config.generateData()?.toByteArray() ?: ByteArray(0)
            view.postUrl(url, data)
        } else {
            @Suppress("DEPRECATION")
            view.loadUrl(config.redirectUrl)
        }
    }

    public override fun onBackPressed() {
        // Does nothing when detached, or when the host is finishing or destroyed, so it never
        // finishes twice.
        activity ?: return
        val activity = this.activity
        if (activity != null && activity.isFinishing) return

        val hostActivity = this.activity
        if (hostActivity != null && hostActivity.isDestroyed) return

        val channel = FragmentArgs.getChannel(arguments)
        val extras = FragmentArgs.getExtras(this)
        // Cancels the result and closes the host; the interceptor gets this action so it can
        // finish later itself.
        val finishAction: () -> Unit = {
            this@DefaultWebFragment.activity?.setResult(Activity.RESULT_CANCELED)
            this@DefaultWebFragment.activity?.finish()
        }

        val interceptor = PaymentSdk.getInterceptor()
        // The interceptor is asked only when it would show the close button, and it takes over
        // only by returning true.
        val intercept =
            interceptor != null && interceptor.isCloseButtonVisible(channel, extras) &&
                    PaymentSdk.getInterceptor()?.onInterceptorPageEvent(channel, PageEvent.LEAVE_PAGE, extras, finishAction) == true

        if (!intercept) {
            // Otherwise the host closes at once with RESULT_CANCELED.
            finishAction()
        }
    }

    public override fun reloadPage() {
        // Clears the cache, disk files included, before reloading, so the page is fetched again.
        webView?.clearCache(true)
        webView?.reload()
    }
}
