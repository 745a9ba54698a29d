package com.valmelor.sdk.plugin.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A loading mark: an arc in indicatorColor that turns while the view is shown.
 */
class LoadingIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var indicatorColor: Int = Color.WHITE
        set(value) {
            field = value
            mPaint.color = value
            invalidate()
        }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = indicatorColor
    }
    private val mArcBounds = RectF()
    private var mStartAngle = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val stroke = minOf(width, height) / 10f
        mPaint.strokeWidth = stroke
        mArcBounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(mArcBounds, mStartAngle, 270f, false, mPaint)
        // Each frame turns the arc by 10 degrees and asks for the next frame.
        mStartAngle = (mStartAngle + 10f) % 360f
        if (isShown) postInvalidateDelayed(16)
    }
}
