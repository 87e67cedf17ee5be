package ru.zaldafen.puntopago.telcell.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import ru.zaldafen.puntopago.telcell.R;

/**
 * An input field with an optional input mask and an error line under it.
 */
public class MaskedEditTextWrapper extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions};

    /**
     * text is the field as shown; maskText holds only the characters typed into the mask slots
     * and is null while no mask is set.
     */
    public interface AfterTextChangeListener {
        void afterTextChange(String text, String maskText);
    }

    private final MaskedEditText maskedEditText;
    private final TextView errorTextView;

    public MaskedEditTextWrapper(Context context) {
        this(context, null);
    }

    public MaskedEditTextWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        maskedEditText = new MaskedEditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        maskedEditText.setHint(a.getText(0));
        maskedEditText.setInputType(a.getInt(1, maskedEditText.getInputType()));
        maskedEditText.setImeOptions(a.getInt(2, maskedEditText.getImeOptions()));
        a.recycle();
        addView(maskedEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        errorTextView = new TextView(context);
        errorTextView.setTextColor(ContextCompat.getColor(context, R.color.masked_edit_text_error));
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorTextView.setVisibility(GONE);
        addView(errorTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Editing clears the error; listeners may show a new one once the change is complete.
        maskedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideErrorText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public MaskedEditText getMaskedEditText() {
        return maskedEditText;
    }

    public void showError(String error) {
        errorTextView.setText(error);
        errorTextView.setVisibility(VISIBLE);
    }

    public void hideErrorText() {
        errorTextView.setVisibility(GONE);
    }

    /**
     * In a mask each charRepresentation is a slot for one typed character; every other character
     * is shown as it is, e.g. " ## ### ###" shows "55123456" as " 55 123 456". Literals are shown
     * up to the last typed character only.
     */
    public static class MaskedEditText extends AppCompatEditText {

        private static final char CHAR_REPRESENTATION = '#';

        private String mask;
        private String rawText = "";
        private boolean formatting;
        private AfterTextChangeListener afterTextChangeListener;

        public MaskedEditText(Context context) {
            super(context);
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (formatting) {
                        return;
                    }
                    if (mask != null) {
                        rawText = extractRaw(s.toString());
                        String formatted = format(rawText);
                        if (!formatted.contentEquals(s)) {
                            formatting = true;
                            // The mask's literals are written past the key listener's filter
                            // (digits only on a number keyboard), which would drop them.
                            InputFilter[] filters = s.getFilters();
                            s.setFilters(new InputFilter[0]);
                            s.replace(0, s.length(), formatted);
                            s.setFilters(filters);
                            formatting = false;
                            setSelection(s.length());
                        }
                    }
                    if (afterTextChangeListener != null) {
                        afterTextChangeListener.afterTextChange(s.toString(), getMaskText());
                    }
                }
            });
        }

        public char getCharRepresentation() {
            return CHAR_REPRESENTATION;
        }

        /**
         * Clears the field. A null or empty mask turns masking off.
         */
        public void setMask(String mask) {
            this.mask = (mask == null || mask.isEmpty()) ? null : mask;
            rawText = "";
            setText("");
        }

        public void setAfterTextChangeListener(AfterTextChangeListener listener) {
            afterTextChangeListener = listener;
        }

        /**
         * The characters typed into the mask slots, or null while no mask is set.
         */
        public String getMaskText() {
            return mask == null ? null : rawText;
        }

        /**
         * The characters typed into the mask slots, or the whole text while no mask is set.
         */
        public String getMaskedText() {
            return mask == null ? String.valueOf(getText()) : rawText;
        }

        private String format(String raw) {
            StringBuilder out = new StringBuilder();
            int r = 0;
            for (int m = 0; m < mask.length() && r < raw.length(); m++) {
                char maskChar = mask.charAt(m);
                out.append(maskChar == CHAR_REPRESENTATION ? raw.charAt(r++) : maskChar);
            }
            return out.toString();
        }

        /**
         * Walks the text along the mask: literals in their place are skipped, anything else fills
         * the next slot. Separators of the mask never become slot values, so a shown text and the
         * bare typed characters give the same result.
         */
        private String extractRaw(String text) {
            int slots = 0;
            for (int i = 0; i < mask.length(); i++) {
                if (mask.charAt(i) == CHAR_REPRESENTATION) slots++;
            }
            StringBuilder raw = new StringBuilder();
            int m = 0;
            for (int i = 0; i < text.length() && raw.length() < slots; i++) {
                char c = text.charAt(i);
                if (m < mask.length() && mask.charAt(m) != CHAR_REPRESENTATION) {
                    if (c == mask.charAt(m)) {
                        m++;
                        continue;
                    }
                    while (m < mask.length() && mask.charAt(m) != CHAR_REPRESENTATION) m++;
                }
                if (!Character.isLetterOrDigit(c) && mask.indexOf(c) >= 0) {
                    continue;
                }
                raw.append(c);
                m++;
            }
            return raw.toString();
        }
    }
}
