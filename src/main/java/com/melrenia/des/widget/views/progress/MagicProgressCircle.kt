/*
 * Draws a full track circle and, over it, an arc whose sweep is percent of 360 degrees. setPercent
 * stores the value and invalidates the view so the next draw uses it.
 */
package com.melrenia.des.widget.views.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring that fills clockwise with the percent (0..1) of an upload. */
class MagicProgressCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var percent = 0f
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#DDDDDD") }
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; color = Color.parseColor("#6685FF") }
    private val rect = RectF()

    fun setPercent(value: Float) {
        // Values outside 0..1 are clamped: 1.3 draws a full ring and -0.2 draws none.
        percent = value.coerceIn(0f, 1f)
        invalidate()
    }

    fun getPercent(): Float = percent

    override fun onDraw(canvas: Canvas) {
        // The stroke is an eighth of the shorter side, and the oval is inset by a whole stroke so
        // the ring stays inside the view. For example, an 80×80 view gets a 10 px stroke and an
        // oval from 10 to 70.
        val stroke = minOf(width, height) / 8f
        track.strokeWidth = stroke
        bar.strokeWidth = stroke
        rect.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(rect, 0f, 360f, false, track)
        // -90 degrees is the top, since Canvas angles start at three o'clock and grow clockwise.
        canvas.drawArc(rect, -90f, 360f * percent, false, bar)
    }
}
