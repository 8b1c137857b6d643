package com.briretia.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The step indicator of the add-payment-method flows; each step is shown by its status. */
class ImproveInfoProgressIndicator(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    data class ItemStatusInfo(val status: Int)
}
