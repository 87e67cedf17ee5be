/*
 * Shows a four-digit access code as a row of circles drawn over a hidden numeric EditText that
 * fills the view. The EditText takes the keystrokes. Its text watcher redraws the frame and hands
 * the code to the listener set through setPasscodeEntryListener. dispatchDraw then fills one
 * circle per typed digit and outlines the rest. clearText empties the field, which redraws every
 * circle as an outline.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.utils.SimpleTextWatcher
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Access-code entry: digits typed on the numeric keyboard show as dots, and the listener gets the
 * code once all PASSCODE_LENGTH digits are in.
 */
class PasscodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface PasscodeEntryListener {
        fun onPasscodeEntered(passCode: String)
    }

    private val density = resources.displayMetrics.density
    /**
     * The stroke width matters only for the outlined, not-yet-typed circles.
     */
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.passcode_dot)
        strokeWidth = 1.5f * density
    }
    private var passcodeEntryListener: PasscodeEntryListener? = null

    /**
     * The field stays laid out and able to take input but shows nothing: transparent text, no
     * background and no cursor. Only the circles drawn by the frame are visible.
     */
    private val input = AppCompatEditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // The filter caps the text at PASSCODE_LENGTH, so any further digits are dropped until the
        // field is cleared.
        filters = arrayOf(InputFilter.LengthFilter(PASSCODE_LENGTH))
        background = null
        isCursorVisible = false
        isLongClickable = false
        setTextColor(Color.TRANSPARENT)
        addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The frame is invalidated rather than the field, because the circles belong to
                // PasscodeView.dispatchDraw.
                this@PasscodeView.invalidate()
                val code = s?.toString().orEmpty()
                // This fires on every change that leaves exactly PASSCODE_LENGTH digits, so
                // deleting a digit and typing it again reports the code again.
                if (code.length == PASSCODE_LENGTH) passcodeEntryListener?.onPasscodeEntered(code)
            }
        })
    }

    init {
        addView(input, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        minimumHeight = (48 * density).toInt()
    }

    fun setPasscodeEntryListener(listener: PasscodeEntryListener?) {
        passcodeEntryListener = listener
    }

    fun clearText() {
        input.setText("")
    }

    fun requestToShowKeyboard() {
        // The request is posted to the field's message queue, so it runs after the current call
        // returns rather than at once.
        input.post { Utils.requestKeyboard(input) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling the frame alone would leave the child field editable, so the flag is passed on
        // to it.
        input.isEnabled = enabled
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The circles are drawn after the children, so they sit on top of the transparent field.
        super.dispatchDraw(canvas)
        val radius = 7 * density
        val step = 32 * density
        val entered = input.length()
        // This centres the row. For example, at density 1 with a width of 360, startX = 180 - 32 *
        // 3 / 2 = 132, so the centres fall at 132, 164, 196 and 228.
        val startX = width / 2f - step * (PASSCODE_LENGTH - 1) / 2f
        val cy = height / 2f
        for (i in 0 until PASSCODE_LENGTH) {
            // Typed positions are filled and the remaining ones are stroked.
            dotPaint.style = if (i < entered) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(startX + i * step, cy, radius, dotPaint)
        }
    }

    private companion object {
        const val PASSCODE_LENGTH = 4
    }
}
