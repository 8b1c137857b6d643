/*
 * Runs the location permission flow in a fragment that the companion's request adds without a
 * container; the fragment holds the dialog texts and the caller's result action until finish
 * removes it and reports. From request, control goes either straight to requestPermission or first
 * to the disclosure popup. The system result then comes through requestPermissions into
 * handlePermissionStatus, which either opens the settings dialog or finishes. The popup actions
 * receive finish as a function reference so they can end the flow with a result.
 */
package com.briretia.commonbiz.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briretia.core.utils.deviceinfo.module.location.LocationCompat
import com.briretia.core.view.CommonPopup

/**
 * Location flow: a disclosure dialog first (allow asks the system, deny reports "cancel"), then the request; denied for
 * good or with the device's location off, a dialog leads to the settings screen. The result goes to the caller.
 */
class RequestLocationPermissionFragment : Fragment() {
    /**
     * Set by request before the fragment is added; the defaults hold only for a fragment made some
     * other way, such as one the system recreates, whose result then goes to the empty action.
     */
    private var uiConfig = UIConfig()
    private var resultAction: (String) -> Unit = {}

    companion object {
        private const val TAG = "RequestLocationPermissionFragment"

        @JvmStatic
        fun request(activity: FragmentActivity, uiConfig: UIConfig, resultAction: (String) -> Unit) {
            val fragment = RequestLocationPermissionFragment()
            fragment.uiConfig = uiConfig
            fragment.resultAction = resultAction
            // commitNow attaches the fragment at once, so requireActivity and requireContext work
            // in the calls just below; with a plain commit the fragment would still be detached
            // and those calls would throw.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            // If the permissions are already granted, the disclosure dialog is skipped, and
            // requestPermissions reports granted straight away without a system prompt.
            if (LocationCompat.PERMISSIONS.all { activity.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED }) {
                fragment.requestPermission()
            } else {
                fragment.showAllowPopup()
            }
        }
    }

    private fun showAllowPopup() {
        // specialPopup chooses the action pair and also makes the dialog non-cancelable by back or
        // by an outside touch, so it can only be left by a button.
        val (onAllow, onDeny) = if (uiConfig.specialPopup) {
            ShowAllowSpecialPopupOnAllowAction(this) to ShowAllowSpecialPopupOnDenyAction(uiConfig, ::finish)
        } else {
            ShowAllowDialogOnAllowAction(this) to ShowAllowDialogOnDenyAction(uiConfig, ::finish)
        }
        CommonPopup.Builder(requireActivity())
            .setTitle(uiConfig.title)
            .setContent(uiConfig.content)
            .setPositiveText(uiConfig.positiveText)
            .setNegativeText(uiConfig.negativeText)
            .setPositiveAction(onAllow)
            .setNegativeAction(onDeny)
            .setCancelable(!uiConfig.specialPopup)
            .setCancelOnTouchOutside(!uiConfig.specialPopup)
            .show(requireActivity())
    }

    fun requestPermission() {
        requestPermissions(requireActivity(), LocationCompat.PERMISSIONS, CheckPermissionOrRequestCallback(this))
    }

    fun handlePermissionStatus(status: String) {
        // A grant alone is not enough: if the device's location service is off, the status is
        // replaced by the service-off reason. For example, granted with location off leads to the
        // settings dialog instead of finishing with granted.
        val reason = if (status == PERMISSION_GRANTED && !LocationCompat.isLocationServiceOn(requireContext())) {
            LocationCompat.locationServiceOffReason()
        } else {
            status
        }
        // Both denied for good and location off can only be resolved in settings; any other
        // status, such as plain denied or granted, finishes at once with that string.
        if (reason == PERMISSION_FORBIDDEN || reason == LocationCompat.locationServiceOffReason()) {
            CommonPopup.Builder(requireActivity())
                .setTitle(uiConfig.title)
                .setContent(uiConfig.settingContent)
                .setPositiveText(uiConfig.settingText)
                .setNegativeText(uiConfig.negativeText)
                .setPositiveAction(ShowGotoSettingDialogAction(this, reason, ::finish))
                .setNegativeAction(DenyPermissionAction(uiConfig, ::finish))
                .show(requireActivity())
        } else {
            finish(reason)
        }
    }

    private fun finish(result: String) {
        // isAdded guards against a second finish or a finish after the fragment is gone;
        // commitAllowingStateLoss lets the removal run after the activity's state is saved. The
        // result is reported even when the fragment was already removed.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        resultAction(result)
    }
}
