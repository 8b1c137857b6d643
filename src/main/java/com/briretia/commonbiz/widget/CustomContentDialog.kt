/*
 * Centered popup built from a CustomContentConfig: a title, an optional inflated content layout, a
 * cancel button and an optional confirm button. Every button click runs its action and then
 * dismisses the dialog. The show helper disables dismissing by the back key or an outside touch,
 * so the buttons are the only way to close the dialog.
 */
package com.briretia.commonbiz.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.hide
import com.briretia.core.utils.show
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.XPopup

@SuppressLint("ViewConstructor")
class CustomContentDialog(
    context: Context,
    val config: CustomContentConfig
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_custom_content
    }

    /**
     * Both the width and the maximum width ask for MATCH_PARENT, so the popup spans the available
     * width.
     */
    override fun getPopupWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getMaxWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = config.title
        }
        // A null contentLayoutId leaves the content frame empty. The layout is inflated with no
        // parent, so its root layout params are not applied before it is added to ff_content.
        config.contentLayoutId?.run {
            val layout = LayoutInflater.from(context).inflate(this, null, false)
            val fl = findViewById<FrameLayout>(R.id.ff_content)
            fl.addView(layout)
        }

        findViewById<TextView>(R.id.tvCancel)?.let {
            it.text = config.cancelString
            it.setOnClickListener {
                // The caller's action runs before dismiss() closes the dialog.
                config.cancelAction.onClick(it)
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tvConfirm)?.let {
            // A null, empty or whitespace-only confirm string such as " " hides the confirm button
            // entirely.
            if (config.confirmString.isNullOrBlank()) {
                it.hide()
            } else {
                it.show()
                it.text = config.confirmString
                it.setOnClickListener {
                    // confirmAction may be null; in that case a confirm click only dismisses the
                    // dialog.
                    config.confirmAction?.onClick(it)
                    dismiss()
                }
            }
        }
    }

    companion object {
        class CustomContentConfig(
            val title: String,
            val subtitle: String?,
            val cancelString: String,
            val cancelAction: View.OnClickListener,
            val confirmString: String?,
            val confirmAction: View.OnClickListener?,
            val contentLayoutId: Int?
        )

        fun show(context: Context, config: CustomContentConfig) {
            XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(CustomContentDialog(context, config))
                .show()
        }
    }

}
