/*
 * A compound input row is inflated from view_field: a label, an editable field, a currency label,
 * a bottom note, error text, a divider and a "more" checkbox. Construction finds the children and
 * then reads styled attributes to set the enabled state, the label, a length limit and the divider
 * colour. The divider is recoloured by a focus listener on the edit field, which
 * configFocusEditText and setOnFocusChangeListener each install, each one replacing the other.
 * inputTypeEditText and actionOptions remember the input type and IME action so that setEnabled
 * can apply them again. Saved state holds only the typed text.
 */
package ru.zaldafen.puntopago.telcell.view

import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.utils.SimpleTextWatcher

class FieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val hintField: TextView
    private val currency: TextView
    private val bottomTxt: TextView
    private val errorTxt: TextView
    private val editField: EditText
    private val divider: View
    private val moreCb: CheckBox

    private var unFocusColor = ContextCompat.getColor(context, R.color.light_grey)
    private var focusColor = ContextCompat.getColor(context, R.color.color_accent)
    /**
     * Default input type is a decimal number. configFocusEditText applies this again on every
     * call, including from setEnabled, so inputType() and setMultiLine write it here to keep their
     * choice.
     */
    private var inputTypeEditText = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    private var actionOptions = EditorInfo.IME_ACTION_DONE

    init {
        View.inflate(context, R.layout.view_field, this)
        moreCb = findViewById(R.id.icon_more)
        hintField = findViewById(R.id.hint_field)
        currency = findViewById(R.id.currency_field)
        bottomTxt = findViewById(R.id.bottom_txt)
        errorTxt = findViewById(R.id.error_txt)
        editField = findViewById(R.id.field_et)
        divider = findViewById(R.id.divider)
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attributes are read by their position in R.styleable.FieldView and must all be read
        // before recycle().
        context.obtainStyledAttributes(attrs, R.styleable.FieldView, 0, 0).apply {
            val enableEditText = getBoolean(1, true)
            val showDivider = getBoolean(0, true)
            focusColor = getColor(2,
                    ContextCompat.getColor(context, R.color.color_accent))
            unFocusColor = getColor(2,
                    ContextCompat.getColor(context, R.color.light_grey))
            val hintText = getString(3)
            // If the attribute is absent, Int.MAX_VALUE is used, which sets no practical limit on
            // length.
            val maxLength = getInteger(4, Int.MAX_VALUE)
            recycle()

            clipChildren = false
            configHint(hintText)
            //set filters
            applyFilter(InputFilter.LengthFilter(maxLength))
            configFocusEditText(focusColor, enableEditText)
            configCurrencyField(enableEditText)
            if (showDivider)
                configDivider()

            invalidate()
        }
    }

    /**
     * Adds to the existing filters rather than replacing them. For example, with one filter
     * already set, the result holds two filters.
     */
    private fun applyFilter(inputFilter: InputFilter) {
        if (editField.filters.isEmpty()) {
            editField.filters = arrayOf(inputFilter)
        } else {
            val filters = editField.filters.toMutableList().apply { add(inputFilter) }.toTypedArray()
            editField.filters = filters
        }
    }

    private fun configHint(hintText: String?) {
        // A null attribute leaves the label text from the layout unchanged.
        hintText?.let { hintField.text = hintText }
    }

    private fun configCurrencyField(enabled: Boolean) {
        // A disabled field shows the currency in the unfocused grey.
        currency.setTextColor(if (enabled) Color.BLACK else unFocusColor)
    }

    private fun configDivider() {
        divider.setBackgroundColor(unFocusColor)
    }

    private fun configFocusEditText(focusColor: Int, enableEditText: Boolean) {
        editField.apply {
            isEnabled = enableEditText
            isFocusable = enableEditText
            isFocusableInTouchMode = enableEditText
            inputType = inputTypeEditText
            imeOptions = actionOptions
            // Assigning the listener here replaces one set through setOnFocusChangeListener. After
            // a later setEnabled call, only the divider colouring remains.
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                this@FieldView.divider.setBackgroundColor(if (hasFocus) focusColor else unFocusColor)
            }
        }
    }

    /**
     * The callback runs on both gaining and losing focus, after the divider has been recoloured.
     * It is not told which of the two happened.
     */
    fun setOnFocusChangeListener(listener: () -> Unit) {
        editField.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                    this@FieldView.divider.setBackgroundColor(if (hasFocus) focusColor else unFocusColor)
                    listener.invoke()
                }
    }

    fun setScrollOnTouch(scrollView: NestedScrollView) {
        editField.setOnClickListener {
            // After 500 ms the view scrolls to y = scrollView.bottom, which is the scroll view's
            // bottom edge in its parent's coordinates.
            scrollView.postDelayed({ scrollView.smoothScrollTo(0, scrollView.bottom) }, 500)
        }
    }

    /**
     * Only the live inputType changes. inputTypeEditText is not updated, so a later setEnabled
     * restores the remembered type. The same holds for setIntSum.
     */
    fun setDesimalSum(){
        editField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    fun setIntSum(){
        editField.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * Returns the live Editable, so changes made to it appear in the field.
     */
    fun getText(): Editable = editField.text

    /**
     * The JVM names are changed so these accessors do not clash with the explicit getText, setText
     * and setHint methods.
     */
    var text: CharSequence
        @JvmName("textProperty") get() = editField.text
        @JvmName("setTextProperty") set(value) = editField.setText(value)

    var hint: CharSequence
        @JvmName("hintProperty") get() = hintField.text
        @JvmName("setHintProperty") set(value) { hintField.text = value }

    fun setText(text: String) {
        editField.setText(text)
    }

    /**
     * Sets the label above the field. setInputHint sets the placeholder inside the field.
     */
    fun setHint(text: String) {
        hintField.text = text
    }

    fun setInputHint(text: String) {
        editField.hint = text
    }

    fun setEmptyNumberHint() {
        editField.hint = "0.00"
    }

    fun setBottomText(text: String) {
        with(bottomTxt) {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    /**
     * A null value hides and clears the error. Any other value makes it visible. The last
     * assignment sets the text in both cases.
     */
    fun setErrorText(text: String?) {
        if (text == null) {
            errorTxt.visibility = View.GONE
            errorTxt.text = ""
        } else {
            errorTxt.visibility = View.VISIBLE
        }
        errorTxt.text = text
    }

    fun setWarningColorText(isWarning: Boolean) {
        editField.setTextColor(if (isWarning) Color.RED else Color.BLACK)
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setHintVisible(visible: Int) {
        hintField.visibility = visible
    }

    fun setDividerVisibility(visibility: Int) {
        divider.visibility = visibility
    }

    /**
     * Runs configFocusEditText again, which resets enabled and focusable state, input type and IME
     * action, and replaces any focus listener with the divider-only one.
     */
    override public fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        configCurrencyField(enabled)
        configFocusEditText(focusColor, enabled)
    }

    fun setSelection(index: Int) {
        editField.setSelection(index)
    }

    fun setFilters(filters: Array<out InputFilter>) {
        editField.setFilters(filters)
    }

    fun length(): Int {
        return editField.length()
    }

    fun imeOptions(imeOptions: Int) {
        // Stored so that setEnabled applies it again.
        actionOptions = imeOptions
        editField.imeOptions = imeOptions
    }

    fun inputType(type: Int) {
        inputTypeEditText = type
        editField.inputType = type
    }

    fun setMultiLine() {
        // Recorded in inputTypeEditText so that setEnabled keeps the multi-line type. maxLines
        // limits the visible height to five lines.
        inputTypeEditText = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editField.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editField.setSingleLine(false)
        editField.maxLines = 5
    }

    fun setMaxLenght(size: Int) {
        // Replaces the whole filter array, including the length filter set from the XML attribute.
        // setFilters does the same.
        editField.setFilters(arrayOf(InputFilter.LengthFilter(size)))
    }

    fun showKeyboard() {
        // The keyboard is shown only when requestFocus succeeds. The posted second call tries
        // again after the UI thread's pending messages have run.
        val showFocus = {
            if (this@FieldView.requestFocus()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editField, 0)
            }
        }
        showFocus()
        post { showFocus() }
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        editField.addTextChangedListener(textWatcher)
    }

    /**
     * Called after every change with the current text, or with "" when the Editable is null.
     */
    fun addTextChangedListener(textWatcher: (String) -> Unit) {
        editField.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textWatcher.invoke(s?.toString() ?: "")
            }
        })
    }

    fun setCurrency(text: String) {
        currency.text = text
    }

    fun showIconMore(visible: Int) {
        moreCb.visibility = visible
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        moreCb.setOnCheckedChangeListener(listener)
    }

    // Every FieldView's inner field has the id field_et, so the text is saved under the FieldView's
    // own id instead of the children's.
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) = dispatchFreezeSelfOnly(container)

    /**
     * Paired with dispatchFreezeSelfOnly, so only this view's own SavedState is restored and the
     * children restore nothing.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) = dispatchThawSelfOnly(container)

    /**
     * Stores the text as a plain String on top of the state that FrameLayout saves.
     */
    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()!!).apply { editTextValue = editField.text.toString() }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // The cast expects the state to come from onSaveInstanceState. Calling setText fires any
        // attached TextWatchers.
        super.onRestoreInstanceState((state as SavedState).superState)
        editField.setText(state.editTextValue)
    }

    /**
     * The Parcel holds the superclass state and then the text string. The private constructor must
     * read them back in that same order.
     */
    class SavedState : BaseSavedState {
        lateinit var editTextValue: String

        constructor(superState: Parcelable) : super(superState)

        private constructor(source: Parcel) : super(source) {
            editTextValue = source.readString()!!
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeString(editTextValue)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field, which Parcelable unmarshalling
             * looks up by that name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
