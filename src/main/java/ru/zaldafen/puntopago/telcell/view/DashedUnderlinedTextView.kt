/*
 * Draws a one-dp dashed line, with 3 dp dashes and 2 dp gaps, under every laid-out line of text
 * after the normal text drawing. The paint takes the current text colour on each draw.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view underlined by a dashed line in its text colour, marking text that opens details.
 */
class DashedUnderlinedTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        pathEffect = DashPathEffect(floatArrayOf(3 * density, 2 * density), 0f)
    }
    private val path = Path()

    init {
        // Adds 3 dp of bottom padding so that the line, drawn 1 dp below the bottom of the last
        // text line, stays inside the view.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + (3 * density).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout ?: return
        dashPaint.color = currentTextColor
        path.reset()
        for (line in 0 until layout.lineCount) {
            // Line positions are relative to the layout, so the padding moves them into view
            // coordinates. Each line uses its own left and right extent, so short lines get short
            // underlines.
            val y = totalPaddingTop + layout.getLineBottom(line) + density
            path.moveTo(totalPaddingLeft + layout.getLineLeft(line), y)
            path.lineTo(totalPaddingLeft + layout.getLineRight(line), y)
        }
        canvas.drawPath(path, dashPaint)
    }
}
