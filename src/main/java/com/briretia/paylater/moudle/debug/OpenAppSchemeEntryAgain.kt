/*
 * Sends the same fixed link as openAppSchemeEntry. Each call gives the deep-link handler one more
 * run on that input.
 */
package com.briretia.paylater.moudle.debug

internal suspend fun DebugActivity.openAppSchemeEntryAgain() {
    // The string matches openAppSchemeEntry's character for character.
    deepLinkHandler().handleDeepLink("exampleapp://app.example/entry?q=eyJzdGF0dXMiOm51bGwsImlkIjpudWxsLCJ0aXRsZSI6bnVsbCwibWVzc2FnZSI6bnVsbCwiY29udGFpbmVySWQiOm51bGwsInR5cGUiOiJXRUJfVklFVyIsInF1ZXJ5Ijp7ImluaXRpYWxVcmwiOiJodHRwczovL25ld3MuZ29vZ2xlLmNvbS9ob21lP2hsPWVuLVNHJmdsPVNHJmNlaWQ9U0c6ZW4iLCJ0aXRsZSI6Ikdvb2dsZSBOZXdzIn19")
}
