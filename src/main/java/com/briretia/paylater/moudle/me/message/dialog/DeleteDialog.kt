/*
 * A bottom popup with two caller-supplied button labels that reports confirm or cancel to one
 * optional listener. Callers build it, call setListener, then show(context), which hands the popup
 * to an XPopup builder; once the popup is created, onCreate looks up both buttons in the inflated
 * layout and wires their taps to that listener.
 */
package com.briretia.paylater.moudle.me.message.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.briretia.commonbiz.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.XPopup

class DeleteDialog(
    context: Context,
    val text1: String,
    val text2: String
) : BottomPopupView(context), View.OnClickListener {

    private lateinit var delete: AppCompatTextView
    private lateinit var cancel: AppCompatTextView

    /**
     * Stays null until setListener is called, so button taps before then do nothing.
     */
    private var listener: DeleteDialogListener? = null

    interface DeleteDialogListener {
        fun onConfirm()

        fun onCancel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_delete_message
    }

    override fun onCreate() {
        super.onCreate()
        initViews(this)
    }

    private fun initViews(content: View) {
        delete = content.findViewById(R.id.delete)
        cancel = content.findViewById(R.id.cancel)

        delete.text = text1
        // This handler only notifies the listener. It does not call dismiss() the way the outside tap
        // does.
        delete.setOnClickListener {
            listener?.onConfirm()
        }

        cancel.text = text2
        // Cancel also only notifies the listener and leaves the popup open.
        cancel.setOnClickListener {
            listener?.onCancel()
        }

        // Tapping outside the buttons closes the dialog and counts as cancel
        content.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
    }

    fun show(context: Context) {
        XPopup.Builder(context)
            .asCustom(this)
            .show()
    }

    fun setListener(listener: DeleteDialogListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
    }
}
