/*
 * Shows a bottom sheet asking the user to enable biometrics and reports a yes back through the
 * Fragment Result API. The companion's show adds at most one copy, and the view wires a cancel and
 * a confirm button. Only confirming sets a result, and it uses the same string as the fragment tag
 * for its request key.
 */
package com.briretia.paylater.moudle.biometrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.briretia.commonbiz.R
import com.briretia.core.utils.ResourceUtils.clickWithDelay
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import timber.log.Timber

class BiometricsEnableBottomDialog : BottomSheetDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            try {
                // A fragment already added under this tag means the sheet is showing, so no second
                // copy is added.
                if (fragmentManager.findFragmentByTag("BiometricsEnableBottomDialog") != null
                ) {
                    return
                }
                BiometricsEnableBottomDialog().show(fragmentManager, "BiometricsEnableBottomDialog")
            } catch (e: Exception) {
                // show commits a transaction, which can throw once the manager's state is saved;
                // the error is logged and no sheet appears.
                Timber.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for the custom bottom sheet
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_biometrics_enable_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // Cancel dismisses without setting a result, so a listener on the request key gets
        // nothing.
        view.findViewById<View?>(R.id.bt_cancel)
            ?.clickWithDelay { dismissAllowingStateLoss() }

        view.findViewById<View?>(R.id.bt_confirm)
            ?.clickWithDelay {
                // Listeners must register with this request key and read the flag as true;
                // dismissing with state loss lets this run even after state is saved.
                setFragmentResult(
                    "BiometricsEnableBottomDialog",
                    bundleOf("BiometricsEnableConfirmed" to true)
                )
                dismissAllowingStateLoss()
            }
    }
}
