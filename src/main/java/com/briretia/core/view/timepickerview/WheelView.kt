package com.briretia.core.view.timepickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import picker.PickerAdapter
import kotlin.math.roundToInt

/**
 * A picker wheel: the adapter's items in rows around the current item in the middle. A drag turns it by whole rows;
 * when it is let go, the row in the middle becomes the current item and the listener hears its index. Without loop
 * the wheel stops at the first and last items; with it, it wraps around.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    private var adapter: PickerAdapter<*>? = null
    private var listener: OnItemSelectedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18 * resources.displayMetrics.density
    }
    private var offset = 0f
    private var downY = 0f

    var isLoop = true

    var currentItem = 0
        set(value) {
            field = value
            offset = 0f
            invalidate()
        }

    private val itemHeight get() = paint.textSize * 2f
    private val count get() = adapter?.getItemsCount() ?: 0

    fun setAdapter(adapter: PickerAdapter<*>?) {
        this.adapter = adapter
        requestLayout()
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    /** In sp; a size of 0 or less keeps the current one. */
    fun setTextSize(size: Float) {
        if (size > 0f) {
            paint.textSize = size * resources.displayMetrics.scaledDensity
            requestLayout()
            invalidate()
        }
    }

    fun setTextTypeface(typeface: Typeface?) {
        paint.typeface = typeface
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (itemHeight * VISIBLE_ROWS).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val n = count
        if (n == 0) return
        for (row in -VISIBLE_ROWS / 2 - 1..VISIBLE_ROWS / 2 + 1) {
            var index = currentItem + row
            if (isLoop) index = Math.floorMod(index, n) else if (index !in 0 until n) continue
            val y = height / 2f + row * itemHeight + offset - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(adapter?.getItem(index).toString(), width / 2f, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                offset = event.y - downY
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val n = count
                if (n > 0) {
                    val target = currentItem - (offset / itemHeight).roundToInt()
                    currentItem = if (isLoop) Math.floorMod(target, n) else target.coerceIn(0, n - 1)
                    listener?.onItemSelected(currentItem)
                }
                offset = 0f
                invalidate()
            }
        }
        return true
    }

    private companion object {
        const val VISIBLE_ROWS = 5
    }
}
