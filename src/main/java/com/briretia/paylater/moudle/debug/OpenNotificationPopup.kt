/*
 * Opens the notification popup link type with a fixed title and subtitle.
 */
package com.briretia.paylater.moudle.debug

import com.briretia.core.deeplink.LinkType

internal suspend fun DebugActivity.openNotificationPopup() {
    // The third argument is left out here, unlike in openCashBackRebate.
    deepLinkHandler().handleLinkType(
        LinkType.OPEN_NOTIFICATION_POPUP,
        mapOf(
            "title" to "Test Notification",
            "subTitle" to "Enable notifications to stay updated with your orders"
        )
    )
}
