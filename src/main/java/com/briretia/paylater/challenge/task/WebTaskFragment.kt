/*
 * Shows a web page in a Hilt-injected fragment built on AbstractWebFragment, with no JavaScript
 * handlers and the default deep-link handler. newInstance stores the page arguments as a
 * serializable bundle entry under the "arguments" key. Once the view is bound, a listener on the
 * root consumes back-key presses. A page-load error hides loading and shows a non-cancelable
 * popup: retry reloads the page, and cancel finishes the host activity.
 */
package com.briretia.paylater.challenge.task

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils
import com.briretia.core.view.CommonPopup
import com.briretia.paylater.deeplink.DeepLinkHandler
import com.briretia.paylater.widget.webview.WebJsHandler
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.LandingPageBinding

/**
 * 通用web页面显示
 * 使用方式：
 *      val fragment = WebTaskFragment.newInstance(
 *                   AbstractWebFragment.Companion.Arguments(url)
 *                )
 *          childFragmentManager.beginTransaction()
 *                .replace(R.id.bmis, fragment)
 *                .commit()
 *
 * jsBridgeMap 默认空
 */
@AndroidEntryPoint
class WebTaskFragment : AbstractWebFragment() {

    companion object {
        fun newInstance(arguments: AbstractWebFragment.Companion.Arguments): WebTaskFragment {
            val webTaskFragment = WebTaskFragment()
            webTaskFragment.arguments = Bundle().apply {
                putSerializable("arguments", arguments)
            }
            return webTaskFragment
        }
    }

    override fun getJsHandlers(): Map<String, WebJsHandler> {
        return emptyMap()
    }

    override fun onViewBound(binding: LandingPageBinding) {
        super.onViewBound(binding)
        // Only the ACTION_UP event of the back key returns true; its down event and every other
        // key return false and pass on.
        binding.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                println("intercept back press")
                true
            } else {
                false
            }
        }
    }

    override fun getDeepLinkHandler(): DeepLinkHandler {
        return defaultDeepLinkHandler()
    }

    override fun onPrepared() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // take focus so the root's key listener gets the back key
        view.isFocusableInTouchMode = true
        view.requestFocus()
    }

    override fun handleWebViewError() {
        webController()?.showLoading(false)
        // When the fragment has no activity, no popup is shown and the page stays in its failed
        // state.
        activity?.let { activity ->
            CommonPopup.Builder(activity)
                .setContent(ResourceUtils.getString(R.string.general_network_error_popup))
                .setPositiveText(ResourceUtils.getString(R.string.retry))
                .setNegativeText(ResourceUtils.getString(R.string.paylater_cancel))
                .setCancelable(false)
                .setCancelOnTouchOutside(false)
                .setShowClose(false)
                .setPositiveAction {
                    webController()?.reload()
                }
                .setNegativeAction {
                    activity.finish()
                }
                .show(activity)
        }
    }
}
