/*
 * Opens the CASH_BACK_REBATE link type with no parameters.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.deeplink.LinkType

internal suspend fun DebugActivity.openCashBackRebate() {
    // Passes false explicitly as the third argument.
    deepLinkHandler().handleLinkType(LinkType.CASH_BACK_REBATE, emptyMap(), false)
}
