/*
 * Wraps the fragment as a no-argument action that calls its requestPhotoPermission when invoked.
 */
package com.briretia.commonbiz.widget

internal class RequestPermissionAction(private val fragment: RequestPhotoPermissionFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.requestPhotoPermission()
    }
}
