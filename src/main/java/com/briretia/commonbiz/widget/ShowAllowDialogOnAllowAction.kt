/*
 * Allow-button callback that simply calls the fragment's requestPermission().
 */
package com.briretia.commonbiz.widget

internal class ShowAllowDialogOnAllowAction(private val fragment: RequestLocationPermissionFragment) : () -> Unit {
    override fun invoke() {
        fragment.requestPermission()
    }
}
