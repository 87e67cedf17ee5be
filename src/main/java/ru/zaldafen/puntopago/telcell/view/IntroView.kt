/*
 * Draws a one-off hint overlay that points at a button on screen: a small arrowhead just below the
 * button, a curved line leading away from it, and a few lines of text centred at the curve's end.
 * Callers pass the button's bounds and the hint kind to draw(), which stores both and invalidates.
 * onDraw then picks one of three layout routines by the stored kind. Each routine derives an
 * anchor point from the bounds and calls drawTriangle, drawSmoothLine and drawMultilineText in
 * that order. Nothing is drawn until draw() has been called at least once.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.ViewCoords

class IntroView : View {

    /**
     * Bounds of the button being pointed at; the layout routines dereference it with !!, so it
     * must be set together with introType.
     */
    private var viewCoords: ViewCoords? = null
    /**
     * Stays null until draw() is called, and while null onDraw draws nothing.
     */
    private var introType: IntroType? = null


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr)

    /**
     * Only stores the target and hint kind and requests a redraw; the actual drawing happens later
     * in onDraw.
     */
    fun draw(viewCoords: ViewCoords, introType: IntroType) {
        this.viewCoords = viewCoords
        this.introType = introType
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        introType?.let {
            when (it) {
                IntroType.MENU_INTRO -> drawMenuIntro(canvas)
                IntroType.HELP_INTRO -> drawHelpIntro(canvas)
                IntroType.OPERATOR_ITEM_INTRO -> drawOperatorIntro(canvas)
            }

        }
    }

    private fun drawMenuIntro(canvas: Canvas) {
        // Both edges are shifted right by 4 px, so the arrow sits 4 px right of the button's
        // centre. Example: left 100, right 200, bottom 50 gives x1 154 and y1 50, and the text
        // anchor is x2 408, y2 100.
        val currentButtonLeft = viewCoords!!.left + 4
        val currentButtonRight = viewCoords!!.right + 4

        val x1 = (currentButtonRight + currentButtonLeft) / 2
        val y1 = viewCoords!!.bottom
        val x2 = currentButtonRight * 2
        val y2 = viewCoords!!.bottom * 2

        drawTriangle(canvas, x1, y1)
        drawSmoothLine(canvas, x1, y1, x2, y2)
        drawMultilineText(canvas, x2, y2, Strings.getInstance().introSettingsText())
    }

    private fun drawHelpIntro(canvas: Canvas) {
        val currentButtonCenterX = (viewCoords!!.right + viewCoords!!.left) / 2
        val x1 = currentButtonCenterX
        val y1 = viewCoords!!.bottom
        // The text anchor lies one button width to the left of the button's left edge, at twice
        // its bottom. Example: left 300, right 400, bottom 60 gives x2 200, y2 120.
        val x2 = viewCoords!!.left * 2 - viewCoords!!.right
        val y2 = viewCoords!!.bottom * 2


        drawTriangle(canvas, x1, y1)
        drawSmoothLine(canvas, x1, y1, x2, y2)
        drawMultilineText(canvas, x2, y2, Strings.getInstance().introHelpText())

    }

    private fun drawOperatorIntro(canvas: Canvas) {
        val currentButtonCenterX = (viewCoords!!.right + viewCoords!!.left) / 2
        val x1 = currentButtonCenterX
        val y1 = viewCoords!!.bottom
        val x2 = viewCoords!!.right * 2
        // The anchor is only half again as low as the bottom, truncated to an int; bottom 45 gives
        // y2 67.
        val y2 = (viewCoords!!.bottom * 1.5).toInt()

        drawTriangle(canvas, x1, y1)
        drawSmoothLine(canvas, x1, y1, x2, y2)
        drawMultilineText(canvas, x2, y2, Strings.getInstance().introOperatorListText())
    }

	private fun drawHorizontalLine(canvas: Canvas, x1: Int, x2: Int, y: Int) {
        drawLine(canvas, x1, y, x2, y)
    }

    private fun drawVerticalLine(canvas: Canvas, x: Int, y1: Int, y2: Int) {
        drawLine(canvas, x, y1, x, y2)
    }

    private fun drawLine(canvas: Canvas, x0: Int, y0: Int, x1: Int, y1: Int) {
        val paint = Paint()
        paint.strokeWidth = resources.getDimension(R.dimen.line_width)
        paint.color = resources.getColor(R.color.color_accent)
        paint.style = Paint.Style.STROKE
        val path = Path()
        path.moveTo(x0.toFloat(), y0.toFloat())
        path.lineTo(x1.toFloat(), y1.toFloat())
        canvas.drawPath(path, paint)
    }

    private fun drawSmoothLine(canvas: Canvas, x0: Int, y0: Int, x1: Int, y1: Int) {
        val paint = Paint()
        paint.strokeWidth = resources.getDimension(R.dimen.line_width)
        paint.color = resources.getColor(R.color.color_accent)
        paint.style = Paint.Style.STROKE
        val path = Path()
        path.moveTo(x0.toFloat(), y0.toFloat())
        // The control point (x0, y1) makes the curve leave the start straight down and reach the
        // end horizontally.
        path.quadTo(x0.toFloat(), y1.toFloat(), x1.toFloat(), y1.toFloat())

        canvas.drawPath(path, paint)
    }

    private fun drawCircle(canvas: Canvas, x1: Int, y1: Int, x2: Int, y2: Int) {
        val paint = Paint()
        paint.strokeWidth = 2f
        paint.color = resources.getColor(R.color.color_accent)
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(((x1 + y1) / 2).toFloat(), ((x2 + y2) / 2).toFloat(), ((y2 - x2) / 2).toFloat(), paint)
    }

    private fun drawMultilineText(canvas: Canvas, x: Int, y: Int, text: String) {
        // The TextView is created only to resolve the small text appearance into a pixel size; it
        // is never attached or drawn.
        val textView = TextView(context)
        textView.setTextAppearance(context, android.R.style.TextAppearance_Small)

        // Text starts 32 px below the anchor. Lines are split on newline, trailing empty lines are
        // dropped, and each following line is placed one text size further down.
        var currentY = y + 32
        text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.forEach {
            drawText(canvas, x, currentY, it, textView.textSize.toInt())
            currentY += textView.textSize.toInt()
        }
    }

    private fun drawTriangle(canvas: Canvas, x1: Int, y1: Int) {
        val triangleLength = resources.getDimension(R.dimen.intro_triangle_length).toInt()
        val triangleWidth = resources.getDimension(R.dimen.intro_triangle_width).toInt()

        // The tip sits 8 px above y1 so it overlaps the button's bottom edge.
        val startY = y1 - 8

        val top = Point(x1, startY)
        val left = Point(x1 - triangleWidth, startY + triangleLength)
        // When the width is smaller than the length, this middle point sits above the two wing
        // points, so the closed four-point path forms a notched arrowhead pointing up. Equal
        // dimensions give a flat-based triangle.
        val bottom = Point(x1, startY + triangleWidth)
        val right = Point(x1 + triangleWidth, startY + triangleLength)


        val paint = Paint()
        paint.strokeWidth = 2f
        paint.color = resources.getColor(R.color.color_accent)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true

        val poly = Path()


        poly.moveTo(top.x.toFloat(), top.y.toFloat())
        poly.lineTo(left.x.toFloat(), left.y.toFloat())
        poly.lineTo(bottom.x.toFloat(), bottom.y.toFloat())
        poly.lineTo(right.x.toFloat(), right.y.toFloat())
        poly.lineTo(top.x.toFloat(), top.y.toFloat())

        canvas.drawPath(poly, paint)
    }

    private fun drawText(canvas: Canvas, x: Int, y: Int, text: String, textSize: Int) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.textSize = textSize.toFloat()
        paint.strokeWidth = 2f

        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Half the measured width is subtracted to centre the line on x. Half the glyph bounds
        // height is added so the line sits roughly centred on y vertically.
        val xPos = x - paint.measureText(text) / 2
        val yPos = y + bounds.height() / 2.0f
        canvas.drawText(text, xPos, yPos, paint)
    }

    /**
     * One constant per hint; onDraw maps each one to its own layout routine.
     */
    enum class IntroType {
        MENU_INTRO,
        HELP_INTRO,
        OPERATOR_ITEM_INTRO
    }
}
