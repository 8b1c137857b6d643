package com.briretia.payment.v1.bind.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.briretia.commonbiz.R
import com.briretia.commonbiz.network.QueryDeleteBankAccountResp
import com.briretia.core.analytics.AnalyticsLocation
import kotlinx.coroutines.launch
import proto.Page

/** What a transition page runs: once shown, and again after each [onTimer] call (a poll of a state still pending). */
interface LinkBankPageAction {
    suspend fun onAction(page: LinkBankTransitionPage<QueryDeleteBankAccountResp>, onTimer: () -> Unit)
}

/**
 * The page over a payment-method screen while a bank link or unlink is finished at the bank: it runs its action, and
 * runs it again [POLL_MS] after each onTimer call, at most [MAX_RUNS] times.
 */
class LinkBankTransitionPage<T> : Fragment(R.layout.fragment_link_bank_transition) {
    private var action: LinkBankPageAction? = null
    private var from: String? = null
    private var runs = 0

    fun getAnalyticsPage() = AnalyticsLocation(Page.PageName.ManageAccount, from)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        run()
    }

    @Suppress("UNCHECKED_CAST")
    private fun run() {
        runs++
        viewLifecycleOwner.lifecycleScope.launch {
            action?.onAction(this@LinkBankTransitionPage as LinkBankTransitionPage<QueryDeleteBankAccountResp>) {
                if (runs < MAX_RUNS) view?.postDelayed({ if (view != null) run() }, POLL_MS)
            }
        }
    }

    companion object {
        const val POLL_MS = 2_000L
        const val MAX_RUNS = 30

        fun show(activity: FragmentActivity, from: String, action: LinkBankPageAction) {
            val page = LinkBankTransitionPage<QueryDeleteBankAccountResp>().also {
                it.action = action
                it.from = from
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, page, LinkBankTransitionPage::class.java.name).commitAllowingStateLoss()
        }
    }
}
