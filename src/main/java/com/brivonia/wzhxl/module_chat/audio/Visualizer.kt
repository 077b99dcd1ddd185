package com.brivonia.wzhxl.module_chat.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The recording level shown while a voice message is recorded: a row of vertical lines whose
 * heights follow the last amplitudes. Status 1 is idle (flat lines); updateAmplitude moves the
 * levels along and redraws.
 */
class Visualizer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    private val levels = FloatArray(LINES)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private var linesVisible = true
    private var status = 1

    fun setAllVisiable() {
        setLineVisiable(VISIBLE)
    }

    /** VISIBLE draws the lines; any other value hides them (the view itself stays). */
    fun setLineVisiable(visibility: Int) {
        linesVisible = visibility == VISIBLE
        invalidate()
    }

    /** 1 resets to idle, flat lines. */
    fun setStatus(status: Int) {
        this.status = status
        if (status == 1) levels.fill(0f)
        invalidate()
    }

    /** amp is the recorder's amplitude (0..32767). */
    fun updateAmplitude(amp: Int) {
        status = 0
        System.arraycopy(levels, 1, levels, 0, LINES - 1)
        levels[LINES - 1] = (amp.coerceIn(0, MAX_AMP).toFloat() / MAX_AMP)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!linesVisible || width == 0) return
        val step = width.toFloat() / LINES
        paint.strokeWidth = step / 2
        val mid = height / 2f
        for (i in 0 until LINES) {
            val half = (height / 2f - paint.strokeWidth) * levels[i] + paint.strokeWidth / 2
            val x = step * i + step / 2
            canvas.drawLine(x, mid - half, x, mid + half, paint)
        }
    }

    private companion object {
        const val LINES = 24
        const val MAX_AMP = 32767
    }
}
