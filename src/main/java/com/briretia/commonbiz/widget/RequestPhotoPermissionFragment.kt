/*
 * Runs the storage permission flow in a fragment that request adds without a container and starts
 * at once, with no disclosure dialog first. System results come back through
 * CheckPhotoPermissionOrRequestCallback into onPermissionResult, which either finishes or shows a
 * dialog whose actions receive this fragment or finish. finish removes the fragment and hands the
 * status string to the caller's action.
 */
package com.briretia.commonbiz.widget

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briretia.core.view.CommonPopup

/**
 * Photo flow: asks the system at once; denied, a dialog asks again (or reports "cancel"); denied for good, a dialog
 * leads to the settings screen. The result goes to the caller.
 */
class RequestPhotoPermissionFragment : Fragment() {
    private var uiConfig = UIConfig()
    private var resultAction: (String) -> Unit = {}

    companion object {
        private const val TAG = "RequestPhotoPermissionFragment"

        @JvmStatic
        fun request(activity: FragmentActivity, uiConfig: UIConfig, resultAction: (String) -> Unit) {
            val fragment = RequestPhotoPermissionFragment()
            fragment.uiConfig = uiConfig
            fragment.resultAction = resultAction
            // commitNow attaches the fragment before requestPhotoPermission runs, so
            // requireActivity does not throw there.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            fragment.requestPhotoPermission()
        }
    }

    fun requestPhotoPermission() {
        requestPermissions(
            requireActivity(),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            CheckPhotoPermissionOrRequestCallback(this)
        )
    }

    fun onPermissionResult(status: String) {
        // Denied (can be asked again) shows a dialog whose positive action gets this fragment;
        // forbidden shows the settings dialog instead. Granted, or any other string, finishes with
        // that string unchanged.
        when (status) {
            PERMISSION_DENIED -> CommonPopup.Builder(requireActivity())
                .setTitle(uiConfig.title)
                .setContent(uiConfig.content)
                .setPositiveText(uiConfig.positiveText)
                .setNegativeText(uiConfig.negativeText)
                .setPositiveAction(RequestPermissionAction(this))
                .setNegativeAction(DenyPermissionAction(uiConfig, ::finish))
                .show(requireActivity())
            PERMISSION_FORBIDDEN -> CommonPopup.Builder(requireActivity())
                .setTitle(uiConfig.title)
                .setContent(uiConfig.settingContent)
                .setPositiveText(uiConfig.settingText)
                .setNegativeText(uiConfig.negativeText)
                .setPositiveAction(GotoSettingAction(this, ::finish))
                .setNegativeAction(DenyPermissionAction(uiConfig, ::finish))
                .show(requireActivity())
            else -> finish(status)
        }
    }

    private fun finish(result: String) {
        // isAdded keeps a repeated finish from removing the fragment twice;
        // commitAllowingStateLoss lets removal run after the activity's state is saved. The caller
        // is told either way.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        resultAction(result)
    }
}
