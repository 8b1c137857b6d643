/*
 * Bottom popup that shows a WheelView backed by a PickerAdapter. Because the wheel exists only
 * after onCreate inflates the layout, the adapter and text size are stored in fields first, and
 * setupPicker then applies them to the wheel. Each selection is passed to the listener with its
 * index and the adapter's item. A tap on the root view dismisses the popup.
 */
package com.briretia.commonbiz.widget

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.briretia.commonbiz.R
import com.briretia.core.view.timepickerview.WheelView
import com.lxj.xpopup.core.BottomPopupView
import picker.PickerAdapter

class CommonPickerDialog<T>(context: Context) : BottomPopupView(context), View.OnClickListener {
    private var adapter: PickerAdapter<T>? = null
    private var wheelView: WheelView? = null
    /**
     * Defaults to 0f; setupPicker passes whatever value is stored at creation to the wheel.
     */
    private var textSize = 0f
    private var typeface: Typeface? = null
    private var selectListener: PickerSelectListener<T>? = null
    override fun onCreate() {
        super.onCreate()
        setupPicker(this)
    }

    private fun setupPicker(dialog: CommonPickerDialog<T>) {
        wheelView = dialog.findViewById<View>(R.id.picker) as WheelView?
        if (wheelView != null) {
            wheelView!!.setAdapter(adapter)
        }
        wheelView?.setOnItemSelectedListener {
            onItemSelected(dialog, it)
        }
        // The wheel starts at index 0 and does not wrap past either end.
        wheelView?.currentItem = 0
        wheelView?.isLoop = false
        wheelView?.setTextSize(textSize)
        wheelView?.setTextTypeface(typeface)
        dialog.findViewById<View>(R.id.dialog_root_view).setOnClickListener { onRootClick(dialog, it) }
    }

    private fun onItemSelected(dialog: CommonPickerDialog<T>, it: Int) {
        // With no adapter the listener still fires, but with a null item.
        selectListener?.onSelect(it, adapter?.getItem(it))
    }

    private fun onRootClick(dialog: CommonPickerDialog<T>, it: View?) {
        dialog.dismiss()
    }


    override fun onClick(view: View) {}

    interface PickerSelectListener<T> {
        fun onSelect(index: Int, item: T?)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.common_picker
    }

    fun getAdapter(): PickerAdapter<T>? {
        return adapter
    }

    /**
     * Before onCreate wheelView is null, so the adapter is only stored and setupPicker attaches it
     * later.
     */
    fun setAdapter(adapter: PickerAdapter<T>) {
        this.adapter = adapter
        if (wheelView != null) {
            wheelView!!.setAdapter(adapter)
        }
    }

    fun setSelectListener(l: PickerSelectListener<T>) {
        selectListener = l
    }

    fun getTextSize(): Float {
        return textSize
    }

    /**
     * Only stores the value, so it reaches the wheel only when called before onCreate; after that,
     * setPickerTextSize is needed.
     */
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    fun setPickerTextSize(textSize: Float) {
        this.textSize = textSize
        wheelView?.setTextSize(textSize)
    }


}
