package com.briretia.core.deeplink

/** The in-app link types the app opens by name; a type that opens a screen names its route. */
enum class LinkType(val path: String?) {
    CASH_BACK_REBATE("/path/CashBackRebateActivity"),
    OPEN_NOTIFICATION_POPUP(null)
}
