package com.briretia.paylater.moudle.kyc.ocr

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.briretia.commonbiz.R

/** How to take a good ID photo, shown from the OCR screen's help button. */
class OcrHelpDialog : DialogFragment() {
    /**
     * Has a single OK button with no listener, which only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.ocr_help_title)
        .setMessage(R.string.ocr_help_content)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    companion object {
        // Tagged with the class name, so it can be found again by findFragmentByTag.
        fun show(fragmentManager: FragmentManager) {
            OcrHelpDialog().show(fragmentManager, OcrHelpDialog::class.java.name)
        }
    }
}
