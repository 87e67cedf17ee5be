/*
 * An EditText that paints its own content. onDraw splits the padded width into numChars boxes with
 * 8dp gaps, draws the optional box drawable behind each one, and centres each typed character in
 * its box. onTextChanged reports the text to the listener each time it reaches numChars
 * characters.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
private const val DEFAULT_LENGTH = 4

/**
 * Code entry drawn as one box per character; the number of boxes is android:maxLength. The box
 * to be filled next is drawn with the focused state while the field has focus.
 */
class PinEntryEditText @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    fun interface OnPinEnteredListener {
        fun onPinEntered(str: CharSequence?)
    }

    /**
     * This reads android:maxLength straight from the XML attributes. When there are no attributes,
     * or that attribute is absent, the length is DEFAULT_LENGTH.
     */
    private val numChars = attrs?.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_LENGTH) ?: DEFAULT_LENGTH
    private val density = resources.displayMetrics.density
    private var pinBackground: Drawable? = null
    private var onPinEnteredListener: OnPinEnteredListener? = null

    init {
        background = null
        isCursorVisible = false
        isLongClickable = false
        minHeight = (48 * density).toInt()
        // The same count is enforced as a LengthFilter, so the text cannot outgrow the boxes.
        filters = arrayOf(InputFilter.LengthFilter(numChars))
        // A tap moves the caret to the end, so typing continues after the last character instead
        // of inserting mid-code.
        setOnClickListener { setSelection(length()) }
    }

    fun setmPinBackground(drawable: Drawable?) {
        pinBackground = drawable
        invalidate()
    }

    fun setOnPinEnteredListener(listener: OnPinEnteredListener?) {
        onPinEnteredListener = listener
    }

    /**
     * super.onDraw is not called, so the platform's text, hint and cursor are never painted;
     * everything visible comes from this loop.
     */
    override fun onDraw(canvas: Canvas) {
        val space = 8 * density
        // For example, a width of 300px with no padding, density 1 and 4 boxes gives (300 - 24) /
        // 4 = 69px per box. The left edges fall at 0, 77, 154 and 231.
        val boxWidth = (width - paddingLeft - paddingRight - space * (numChars - 1)) / numChars
        val top = paddingTop
        val bottom = height - paddingBottom
        val entered = text?.toString().orEmpty()
        val textPaint = paint
        textPaint.color = currentTextColor
        // Ascent is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs' vertical middle meets the box centre.
        val baseline = top + (bottom - top) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        for (i in 0 until numChars) {
            val left = paddingLeft + i * (boxWidth + space)
            pinBackground?.let {
                // The focused box is the one at index entered.length, the next one to fill. Once
                // the code is full, no box gets that state. Without a drawable, no boxes are drawn
                // at all.
                it.state = if (isFocused && i == entered.length) FOCUSED_STATE else EMPTY_STATE
                it.setBounds(left.toInt(), top, (left + boxWidth).toInt(), bottom)
                it.draw(canvas)
            }
            if (i < entered.length) {
                val char = entered[i].toString()
                canvas.drawText(char, left + (boxWidth - textPaint.measureText(char)) / 2f, baseline, textPaint)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // This fires on each change that leaves exactly numChars characters, including a setText
        // of a complete code.
        if (text != null && text.length == numChars) onPinEnteredListener?.onPinEntered(text)
    }

    private companion object {
        val FOCUSED_STATE = intArrayOf(android.R.attr.state_focused)
        val EMPTY_STATE = intArrayOf()
    }
}
