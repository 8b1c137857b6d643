/*
 * Sends one fixed web link to the deep-link handler. The link carries a boost stamp, an encoded q
 * payload and addBackPoint=true.
 */
package com.briretia.paylater.moudle.debug

internal suspend fun DebugActivity.openAnotherBoostStampLink() {
    // Only q differs from the link in openBoostStampLink.
    deepLinkHandler().handleDeepLink(
        "https://web.example/entry?atome_boost_stamp=1711077344614&q=eyJ0eXBlIjoiT0ZGTElORV9XRUJfVklFVyIsInN0YXR1cyI6IkVOQUJMRUQiLCJxdWVyeSI6eyJ0aXRsZSI6IkF0b21lIENhc2giLCJwYXRoIjoiL2Nhc2gvdW5pcXVlLWVudHJ5IiwidWkiOiJOQVRJVkVfU1RZTEUifSwiY291bnRyeUNvZGUiOiJQSCJ9&addBackPoint=true"
    )
}
