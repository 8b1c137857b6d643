/*
 * Sends one fixed web link to the deep-link handler, with a boost stamp and addBackPoint=true.
 */
package com.briretia.paylater.moudle.debug

internal suspend fun DebugActivity.openBoostStampLink() {
    deepLinkHandler().handleDeepLink(
        "https://web.example/entry?atome_boost_stamp=1711077344614&q=eyJ0eXBlIjoiVEVTVF9CQUNLX05BVklHQVRPUiIsInN0YXR1cyI6IkVOQUJMRUQiLCJjb3VudHJ5Q29kZSI6IlBIIn0=&addBackPoint=true"
    )
}
