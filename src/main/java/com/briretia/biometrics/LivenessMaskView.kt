/*
 * Draws a square overlay that is opaque white except for a transparent circular hole, with a ring
 * filling the band between the hole and the view edge. onMeasure sizes the square from the width,
 * places the ring inside it and builds the sweep gradient; onDraw then paints the mask in an
 * offscreen layer and draws the ring on top. setMode picks the ring paint, and startAnimation
 * drives the angle that spins the gradient in MODE_PROGRESS. Because setMode stops any running
 * animation, startAnimation has to be called after it.
 */
package com.briretia.biometrics

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.briretia.core.utils.DensityUtil

/**
 * 活体检测流程时上层提示界面
 *
 */
class LivenessMaskView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * 外环圆宽度
     */
    private var borderWidth = DensityUtil.dp2px(4)

    /**
     * 外环圆颜色
     */
    private var borderColor = Color.BLACK

    /**
     * 外环圆错误色
     */
    private var borderErrorColor = Color.RED

    /**
     * 外环圆渐变的开始色
     */
    private var gradientStartColor = Color.RED

    /**
     * 外环圆渐变的结束色
     */
    private var gradientEndColor = Color.RED

    /**
     * 画笔  绘制出镂空的圆
     */
    private var borderPaint = Paint()

    /**
     * 画笔2 绘制背景色
     */
    private var maskPaint = Paint()

    /**
     * 绘制背景色的区域
     */
    private var bounds: RectF = RectF()
    /**
     * Inset by half the stroke width on every side so the stroked ring's outer edge meets the view
     * edge instead of being clipped.
     */
    private var arcBounds: RectF = RectF()

    /**
     * 渐变shader
     */
    private var shader: SweepGradient? = null

    /**
     * View 的模式
     *
     */
    private var mode: Int = MODE_NONE

    /**
     * 输出模式
     */
    private val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    /**
     * 度数渐变的属性动画
     */
    private var animator: ValueAnimator? = null

    /**
     * shader 的角度
     */
    private var angle = 0

    init {
        // Each attribute falls back when absent: a 4dp border, a black ring, a red error ring and
        // a red-to-white gradient; recycle in finally runs even if a read throws.
        context?.obtainStyledAttributes(attrs, R.styleable.LivenessMaskView, 0, 0)?.apply {
            try {
                borderWidth = getDimensionPixelSize(
                    R.styleable.LivenessMaskView_border_width, DensityUtil.dp2px(4)
                )
                borderColor = getColor(
                    R.styleable.LivenessMaskView_border_color, Color.BLACK
                )
                borderErrorColor = getColor(
                    R.styleable.LivenessMaskView_border_error_color, Color.RED
                )
                gradientStartColor = getColor(
                    R.styleable.LivenessMaskView_gradient_start_color, Color.RED
                )
                gradientEndColor = getColor(
                    R.styleable.LivenessMaskView_gradient_end_color, Color.WHITE
                )

            } finally {
                recycle()
            }
        }

        borderPaint.apply {
            isAntiAlias = true
            color = borderColor
        }
        maskPaint.apply {
            isAntiAlias = true
            // The circle drawn with this paint only needs full alpha to punch the hole, so the
            // mask color is used for both the hole and the surrounding area.
            color = Color.WHITE
        }
    }

    /**
     * Returns the given size when it is fixed, otherwise caps it at MASK_MAX_SIZE: AT_MOST 1080
     * gives 400, AT_MOST 300 gives 300, and UNSPECIFIED gives 400.
     */
    private fun measureSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            // 不超过最大值
            MeasureSpec.AT_MOST -> kotlin.math.min(MASK_MAX_SIZE, size)
            MeasureSpec.UNSPECIFIED -> MASK_MAX_SIZE
            else -> MASK_MAX_SIZE
        }
    }

    /**
     * 绘制 镂空遮罩和外环圆
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景
        // 绘制前重置 maskPaint
        maskPaint.shader = null
        // Drawing into a separate layer keeps SRC_OUT from erasing what lies behind the view; the
        // hole is cut only inside this layer before it is composited back.
        val count = canvas.saveLayer(bounds, maskPaint)
        maskPaint.xfermode = xfermode
        maskPaint.strokeWidth = 0F
        maskPaint.style = Paint.Style.FILL_AND_STROKE
        // On the empty layer SRC_OUT leaves the source as is, so this paints a solid circle of
        // radius width/2 - borderWidth in the middle of the square; width 400 and border 12 give
        // radius 188.
        canvas.drawCircle(
            bounds.width() / 2,
            bounds.width() / 2, bounds.width() / 2 - borderWidth, maskPaint
        )
        maskPaint.color = Color.WHITE
        // SRC_OUT keeps the rectangle only where the layer is still empty, so the circle drawn
        // above becomes the hole and everything else turns white.
        canvas.drawRect(bounds, maskPaint)
        maskPaint.xfermode = null
        canvas.restoreToCount(count)

        // 绘制圆环
        borderPaint.strokeWidth = borderWidth.toFloat()
        // With arcBounds inset by half the stroke, the ring in the 400/12 example covers radius
        // 188 to 200, which is exactly the band between the hole and the edge.
        borderPaint.style = Paint.Style.STROKE

        when (mode) {
            // These modes differ only in the color or shader that setMode put on borderPaint;
            // MODE_LOADING draws the gradient without rotating it.
            MODE_NONE, MODE_ERROR, MODE_LOADING -> {
                // 绘制圆环
                canvas.drawArc(arcBounds, 0f, 360f, false, borderPaint)
            }
            MODE_PROGRESS -> {
                // 绘制进度圆环
                shader?.let {
                    // Rotating the canvas about the ring center by angle on each frame makes the
                    // fixed gradient appear to spin; shader stays null until the first measure, so
                    // no progress ring is drawn before then.
                    borderPaint.shader = it
                    // 旋转画布 重新绘制 造成shader 转动的效果
                    canvas.rotate(angle.toFloat(), arcBounds.centerX(), arcBounds.centerY())
                    canvas.drawArc(arcBounds, 0f, 360f, false, borderPaint)
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is measured on its own, but bounds and the gradient center below come from the
        // width alone, so the mask is laid out as a square.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec))

        // 以宽度作为正方形区域的边长
        val width = measureSize(widthMeasureSpec)

        // Left and top stay 0, so the square starts at the view origin and its center, used for
        // the gradient, is at width/2.
        bounds.right = width.toFloat()
        bounds.bottom = width.toFloat()

        arcBounds.left = borderWidth / 2F
        arcBounds.top = borderWidth / 2F
        arcBounds.right = width.toFloat() - borderWidth / 2F
        arcBounds.bottom = width.toFloat() - borderWidth / 2F
        // 给进度条视图绘制  圆环使用的shader
        shader = SweepGradient(
            bounds.centerX(),
            bounds.centerY(),
            intArrayOf(gradientStartColor, gradientEndColor),
            null
        )
    }

    /**
     * 设置View 的模式
     */
    fun setMode(mode: Int) {
        // Cancels any spin on every mode change; MODE_PROGRESS has no branch here because onDraw
        // assigns the gradient itself.
        stopAnimation()
        // 更新模式
        this.mode = mode
        // 根据模式设置画笔
        when (mode) {
            MODE_LOADING -> {
                // If this runs before the first measure, shader is still null and the ring is
                // drawn in the plain paint color.
                borderPaint.shader = shader
            }
            MODE_NONE -> {
                borderPaint.shader = null
                borderPaint.color = borderColor
            }
            MODE_ERROR -> {
                borderPaint.shader = null
                borderPaint.color = borderErrorColor
            }
        }
        // 修改模式后 请求重新绘制
        invalidate()
    }

    fun startAnimation() {
        stopAnimation()
        // One pass from 0 to 359 degrees takes 2000 ms at constant speed and restarts endlessly,
        // so the gradient turns once every 2 seconds; each update stores the angle and requests a
        // redraw.
        animator = ValueAnimator.ofInt(0, 359)
        animator?.addUpdateListener { animation ->
            angle = animation.animatedValue as Int
            invalidate()
        }
        animator?.duration = 2000
        animator?.interpolator = LinearInterpolator()
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
    }

    fun stopAnimation() {
        // A null animator means startAnimation has not been called yet; only a running animator is
        // cancelled.
        animator?.run {
            if (isRunning) {
                cancel()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes an animator that onDetachedFromWindow paused, so the spin carries on from its
        // last angle.
        animator?.resume()
    }

    override fun onDetachedFromWindow() {
        // Pausing while detached stops the update listener from invalidating a view that is off
        // screen.
        animator?.pause()
        super.onDetachedFromWindow()
    }

    /**
     * MASK_MAX_SIZE is used directly as a measured size, so it is in pixels, not dp.
     */
    companion object {


        /**
         * 无任何状态
         */
        const val MODE_NONE = 0

        /**
         * 进度 状态 渐变圆环转动
         */
        const val MODE_PROGRESS = 1

        /**
         * 失败  状态
         */
        const val MODE_ERROR = 2

        /**
         * 加载中
         */
        const val MODE_LOADING = -1

        //最大圆边长
        private const val MASK_MAX_SIZE = 400
    }
}
