/*
 * Starts a page flow from an ordered list of pages. startNavigation reverses the list into a stack
 * and counts progress pages from the end. It stores the downstream extras under a fresh UUID and
 * hands the stack on. navigateToPage opens the stack's last element, which is the list's first
 * page. If a 509 popup is requested and a back point starts, the page opens through
 * BackPointMKManager. Otherwise, by router type, Native and WebView pages go through ARouter and
 * Flutter pages go through FlutterBridge, all receiving the same destination path, reference id,
 * stacks, progress pair and challenge flag.
 */
package com.briretia.commonbiz.mvvm.base

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import boost.BoostRequest
import com.alibaba.android.arouter.launcher.ARouter
import com.briretia.commonbiz.flutter.FlutterBridge
import com.briretia.commonbiz.utils.flows.BackPointMKManager
import com.briretia.commonbiz.utils.flows.StartIntent
import com.briretia.core.bridge.bean.NodeType
import com.briretia.core.bridge.bean.Page
import com.briretia.core.bridge.bean.RouterType
import com.briretia.paylater.deeplink.toParcelableList
import com.briretia.paylater.widget.webview.common.AbstractWebFragment
import com.briretia.paylater.widget.webview.ui.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import storage.KeyValueStore
import timber.log.Timber
import java.util.LinkedList
import java.util.UUID

public fun startNavigation(
    pages: List<Page>,
    destinationPath: String?,
    downstreamExtraData: Bundle,
    fromChallenged: Boolean = false,
    is509Popup: Boolean = false,
) {
    // Filled from the reversed list, so peekLast later yields pages[0].
    val pageStack = LinkedList<Page>()
    var finishRouting = false
    var recordPageCount = 0
    // Walk the pages from the end, counting progress pages until a switcher with several branches
    pages.reversed().forEach {
        // Once a multi-branch switcher is met, counting stops, but every page is still pushed at
        // the end of the loop body.
        if (!finishRouting) {
            if (it.nodeType == NodeType.StepNode || it.nodeType == NodeType.SubStepNode) {
                if (it.countsInProgress) recordPageCount++
            }
            if (it.nodeType == NodeType.SwitcherNode) {
                // Example: pages [A step, B switcher with 2 branches, C step, D step], all
                // counting in progress, are walked D, C, B; D and C make the count 2, B stops it,
                // and A is not counted.
                if (it.branches.size > 1) {
                    finishRouting = true
                } else if (it.countsInProgress) recordPageCount++
            }
        }
        // Every page is added whatever the counting state, so the stack always has all pages.
        pageStack.offerLast(it)
    }
    // fromChallenged picks which store the extras go into: the IVS process store, or otherwise the
    // KYC store.
    val processName: String = when {
        fromChallenged -> {
            "name_ivs_process"
        }

        else -> {
            "name_kyc_process"
        }
    }
    // A new random id for each call gives this flow its own store entry; it is passed on as
    // passingOnExtraData, the key under which the extras were saved.
    val flowReferenceId = UUID.randomUUID().toString()
    KeyValueStore.getInstance().store(processName).putBundle(flowReferenceId, downstreamExtraData)
    // fullStack and step keep their defaults here: the full stack is this same stack and step is
    // 0.
    pageStack.navigateToPage(
        destinationPath,
        flowReferenceId,
        recordPageCount,
        fromChallenged,
        is509Popup,
    )
}

/** Opens the stack's last page; [fullStack] is the flow's whole stack and [step] the steps gone on from its first page. */
internal fun LinkedList<Page>.navigateToPage(
    destinationPath: String?,
    passingOnExtraData: String,
    recordPageCount: Int,
    fromChallenged: Boolean,
    is509Popup: Boolean,
    fullStack: List<Page> = this,
    step: Int = 0,
) {
    // An empty stack gives null, and then nothing is opened.
    val lastPage = peekLast()
    if (lastPage != null) {
        // The popup path is tried only when the top activity is a FragmentActivity, since tryStart
        // takes one.
        if (is509Popup && ActivityUtils.getTopActivity() is FragmentActivity) {
            val pair = BackPointMKManager.tryStart(
                ActivityUtils.getTopActivity() as FragmentActivity,
                StartIntent(
                    lastPage.path,
                    lastPage.routerType,
                    bundleOf(
                        "destinationPath" to destinationPath,
                        "passingOnExtraData" to passingOnExtraData,
                        "stack" to this.toParcelableList(),
                        "full_stack" to fullStack.toParcelableList(),
                        "inProgress" to arrayListOf(recordPageCount, step),
                        "FROM_CHALLENGE" to fromChallenged,
                        "arguments" to AbstractWebFragment.Companion.Arguments(
                            lastPage.url ?: "",
                            lastPage.title,
                            lastPage.params ?: "",
                        )
                    )
                )
            )
            // If the back point did not start, control falls through to normal routing by router
            // type below.
            val started: Boolean = pair.first
            if (started) {
                // On success, the current back point is saved as a string under the
                // proceed-first-page key, and routing below is skipped.
                KeyValueStore.getInstance().store("MMKV_NAME_FLOW_PROCEED_FIRST_PAGE")
                    .putString(
                        "KEY_PROCEED_FIRST_PAGE_BACK_POINT",
                        BackPointMKManager.currentBackPoint().toString()
                    )
                return
            }
        }

        // Router types other than the three handled here open nothing.
        when (lastPage.routerType) {
            RouterType.Native -> {
                val routeParam = lastPage.path
                Timber.i("navigator $routeParam")
                // inProgress carries the counted pages first and the step second (0 at the start). "stack" and
                // "full_stack" start out holding the same pages.
                ARouter.getInstance().build(routeParam)
                    .withString("destinationPath", destinationPath)
                    .withString("passingOnExtraData", passingOnExtraData)
                    .withParcelableArrayList("stack", this.toParcelableList())
                    .withParcelableArrayList("full_stack", fullStack.toParcelableList())
                    .withIntegerArrayList("inProgress", arrayListOf(recordPageCount, step))
                    .withBoolean("FROM_CHALLENGE", fromChallenged)
                    .withSerializable(
                        "arguments",
                        AbstractWebFragment.Companion.Arguments(
                            lastPage.url ?: "",
                            lastPage.title,
                            lastPage.params ?: "",
                        ),
                    )
                    .navigation()
            }

            // The Flutter route uses the page path as the Boost page name and passes the same keys
            // as the native route, except for "arguments".
            RouterType.Flutter -> {
                val newEngineIntent = BoostRequest.Builder()
                    .pageName(lastPage.path)
                    .build()
                FlutterBridge().openPage(
                    newEngineIntent,
                    arguments = bundleOf(
                        "destinationPath" to destinationPath,
                        "passingOnExtraData" to passingOnExtraData,
                        "stack" to this.toParcelableList(),
                        "full_stack" to fullStack.toParcelableList(),
                        "inProgress" to arrayListOf(recordPageCount, step),
                        "FROM_CHALLENGE" to fromChallenged,
                    ),
                )
            }

            // Unlike the Native branch, which uses withSerializable with AbstractWebFragment's
            // Arguments, this branch passes WebViewActivity's Arguments through withObject; in
            // both, a null url or params becomes "".
            RouterType.WebView -> {
                val routeParam = lastPage.path
                Timber.i("navigator $routeParam")
                ARouter.getInstance().build(routeParam)
                    .withString("destinationPath", destinationPath)
                    .withString("passingOnExtraData", passingOnExtraData)
                    .withParcelableArrayList("stack", this.toParcelableList())
                    .withParcelableArrayList("full_stack", fullStack.toParcelableList())
                    .withIntegerArrayList("inProgress", arrayListOf(recordPageCount, step))
                    .withBoolean("FROM_CHALLENGE", fromChallenged)
                    .withObject(
                        "arguments",
                        WebViewActivity.Companion.Arguments(
                            lastPage.url ?: "",
                            lastPage.title,
                            lastPage.params ?: "",
                        ),
                    )
                    .navigation()
            }

            else -> {}
        }
    }
}
