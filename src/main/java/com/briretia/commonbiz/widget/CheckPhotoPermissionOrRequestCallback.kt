/*
 * Adapts a fragment into a string callback that passes each received status on to the fragment's
 * onPermissionResult.
 */
package com.briretia.commonbiz.widget

internal class CheckPhotoPermissionOrRequestCallback(private val fragment: RequestPhotoPermissionFragment) :
    (String) -> Unit {
    override fun invoke(status: String) {
        fragment.onPermissionResult(status)
    }

}
