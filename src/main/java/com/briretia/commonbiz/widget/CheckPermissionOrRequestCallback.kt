/*
 * Adapts a status-string callback to the fragment, passing each status unchanged to
 * handlePermissionStatus.
 */
package com.briretia.commonbiz.widget

internal class CheckPermissionOrRequestCallback(private val fragment: RequestLocationPermissionFragment) : (String) -> Unit {
    override fun invoke(status: String) {
        fragment.handlePermissionStatus(status)
    }
}
