package com.briretia.commonbiz.cache

import com.briretia.commonbiz.network.Broadcast

/**
 * A page's broadcast (announcement): fetched by the page's key, the one shown kept until the page removes it, and
 * one dismissed through its button not shown again.
 */
class BroadCastUtil(private val repo: BroadCastRepo) {
    private val shown = HashMap<String, Broadcast>()
    private val dismissed = HashSet<String?>()

    /** Hands [onBack] the page's first broadcast not dismissed, or null. */
    suspend fun fetchBroadcast(key: String, onBack: (Broadcast?) -> Unit) {
        val broadcast = repo.getBroadcasts(key).firstOrNull { it.id !in dismissed }
        if (broadcast != null) shown[key] = broadcast else shown.remove(key)
        onBack(broadcast)
    }

    fun removeBroadcast(key: String) {
        shown.remove(key)
    }

    /** Runs [broadcast]'s button: DISMISS drops it for good; hands [onAction] the button's action and link. */
    fun handleButtonClick(key: String, broadcast: Broadcast, onAction: (action: String?, link: String?) -> Unit) {
        val button = broadcast.button
        if (button?.action == "DISMISS") {
            dismissed.add(broadcast.id)
            removeBroadcast(key)
        }
        onAction(button?.action, button?.link)
    }

    companion object {
        fun paymentMethodPageKey() = "PAYMENT_METHOD_PAGE"
    }
}
