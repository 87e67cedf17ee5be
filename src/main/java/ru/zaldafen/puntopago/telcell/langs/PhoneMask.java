/*
 * Parses a bracketed mask string into an ordered list of typed literals and derives two masks from
 * it: one for on-screen input, and one sent to the server with the typed characters filled in.
 * Builder.calculate feeds the input one character at a time into addCharToLiterals, then splits
 * value literals with spaces, and then precomputes both masks, which are cached in editTextMask
 * and serverMask. The literal list is the shared state, so the masks reflect it only after
 * calculate has completed. A PhoneMask taken from build() without calculate has no literals.
 */
package ru.zaldafen.puntopago.telcell.langs;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

import rx.Observable;

public class PhoneMask implements Serializable {

    private static final String TAG = "PhoneMask";

    /**
     * Parsed pieces in mask order; replaceWithSpacesIfNeeded later rewrites the value entries in
     * place.
     */
    private List<Literal> literals = new LinkedList<>();
    /**
     * Parser state: the kind of bracket currently open, or UNKNOWN between brackets.
     */
    private LiteralType currentLiteral = LiteralType.UNKNOWN;

    /**
     * Each buffer is recreated when its opening bracket is seen and is read when its closing
     * bracket is seen.
     */
    private StringBuilder valueBuilder;
    private StringBuilder presetBuilder;
    private StringBuilder staticBuilder;

    private String editTextMask;
    private String serverMask = null;

    /**
     * Turns false only when a [ or < bracket opens; a mask made only of ( ) groups keeps it true
     * and skips space splitting.
     */
    private boolean isFreeMask = true;

    private PhoneMask() {
    }

    public static PhoneMask.Builder builder() {
        return new PhoneMask.Builder();
    }

    /**
     * One step of the bracket state machine. An opening bracket starts a literal only when none is
     * open; inside another literal it becomes ordinary text, so "(#[#)" gives the raw value "#[#",
     * which compresses to "###". A closing bracket ends only the matching kind. A literal still
     * open at the end of the input is never added.
     */
    private void addCharToLiterals(char symbol) {
        switch (symbol) {
            case '[':
                if (currentLiteral == LiteralType.UNKNOWN) {
                    currentLiteral = LiteralType.STATIC;
                    isFreeMask = false;
                    staticBuilder = new StringBuilder();
                } else {
                    addSymbol(symbol);
                }
                break;
            case ']':
                if (currentLiteral == LiteralType.STATIC) {
                    literals.add(new Literal(LiteralType.STATIC, staticBuilder.toString()));
                    currentLiteral = LiteralType.UNKNOWN;
                } else {
                    addSymbol(symbol);
                }
                break;
            case '<':
                if (currentLiteral == LiteralType.UNKNOWN) {
                    currentLiteral = LiteralType.PRESET;
                    isFreeMask = false;
                    presetBuilder = new StringBuilder();
                } else {
                    addSymbol(symbol);
                }
                break;
            case '>':
                if (currentLiteral == LiteralType.PRESET) {
                    literals.add(new Literal(LiteralType.PRESET, presetBuilder.toString()));
                    currentLiteral = LiteralType.UNKNOWN;
                } else {
                    addSymbol(symbol);
                }
                break;
            case '(':
                if (currentLiteral == LiteralType.UNKNOWN) {
                    currentLiteral = LiteralType.VALUE;
                    valueBuilder = new StringBuilder();
                } else {
                    addSymbol(symbol);
                }
                break;
            case ')':
                if (currentLiteral == LiteralType.VALUE) {
                    String compressedString = compressValue(valueBuilder.toString());
                    literals.add(new Literal(LiteralType.VALUE, compressedString));
                    currentLiteral = LiteralType.UNKNOWN;
                } else {
                    addSymbol(symbol);
                }
                break;
            default:
                addSymbol(symbol);
        }
    }

    /**
     * Appends to the open literal's buffer. With no literal open (UNKNOWN), the character is
     * dropped, so text between bracket groups never reaches either mask.
     */
    private void addSymbol(char symbol) {
        switch (currentLiteral) {
            case VALUE:
                valueBuilder.append(symbol);
                break;
            case STATIC:
                staticBuilder.append(symbol);
                break;
            case PRESET:
                presetBuilder.append(symbol);
                break;
        }
    }

    /**
     * Normalises the text of a ( ) group. After N{, A{ and } are stripped, a pure digit count
     * becomes that many #: "N{9}" gives "9" and then nine #. Text made only of non-word characters
     * becomes one # per character, so "###-##" gives six #. Text with letters, underscores, or
     * digits mixed with symbols (such as "3-4") is returned stripped but otherwise unchanged.
     */
    private String compressValue(String maskFromServer) {
        String valueString = maskFromServer
                .replaceAll("N\\{", "")
                .replaceAll("A\\{", "")
                .replaceAll("\\}", "");
        int inputLength = valueString.length();
        int outputLength = valueString.replaceAll("\\D", "").length();
        // Empty text also lands here, and parseInt fails on it, so it comes back empty. A count
        // too large for an int likewise returns the digit string.
        if (inputLength == outputLength) {
            try {
                int amount = Integer.parseInt(valueString);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < amount; i++) {
                    builder.append("#");
                }
                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return valueString;
            }
        }
        int stringMaskAmount = valueString.replaceAll("\\W", "").length();
        if (stringMaskAmount == 0) {
            int length = valueString.length();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < length; i++) {
                builder.append("#");
            }
            return builder.toString();
        }
        return valueString;
    }

    /**
     * Runs only for masks with [ ] or < > parts. Each value literal is replaced by one-character
     * value literals separated and surrounded by static spaces, so "##" becomes space, #, space,
     * #, space.
     */
    private void replaceWithSpacesIfNeeded() {
        if (isFreeMask) {
            return;
        }
        ListIterator<PhoneMask.Literal> literalListIterator = literals.listIterator();
        while (literalListIterator.hasNext()) {
            PhoneMask.Literal literal = literalListIterator.next();
            if (literal.literalType != LiteralType.VALUE) {
                continue;
            }
            char[] chars = literal.string.toCharArray();
            // Removing and then adding through the iterator inserts before the cursor, so the next
            // call to next() moves past the new literals and none of them is split twice.
            literalListIterator.remove();
            literalListIterator.add(new PhoneMask.Literal(LiteralType.STATIC, " "));
            for (int i = 0; i < chars.length; i++) {
                literalListIterator.add(new PhoneMask.Literal(LiteralType.VALUE, Character.toString(chars[i])));
                literalListIterator.add(new PhoneMask.Literal(LiteralType.STATIC, " "));
            }
        }
    }

    /**
     * Concatenates every literal once and caches the result untrimmed; each call returns a trimmed
     * copy. For "[+374](##)" the cached text is "+374 # # " and the result is "+374 # #".
     */
    public String getEditTextMask() {
        if (editTextMask == null) {
            StringBuilder builder = new StringBuilder();
            for (Literal literal : literals) {
                builder.append(literal.string);
            }
            editTextMask = builder.toString();
        }
        return editTextMask.trim();
    }

    /**
     * Builds and caches a template from the value and preset literals, skipping static ones. It
     * then writes the characters of s over the # positions from left to right on a copy, so the
     * cache stays intact. With preset "<7>" and value "(##)" the template is "7##": s "12" gives
     * "712", s "1" gives "71#", and s "123" gives "712".
     */
    public String getMaskForServer(String s) {
        StringBuilder builder;
        if (serverMask == null) {
            builder = new StringBuilder();
            for (Literal l : literals) {
                if (l.literalType == LiteralType.STATIC) {
                    continue;
                }
                builder.append(l.string);
            }
            serverMask = builder.toString();
        } else {
            builder = new StringBuilder(serverMask);
        }

        String serverMaskWithout = builder.toString().replaceAll("#", "");
        // A template made only of # (or an empty one) has no fixed characters to add, so s is
        // returned as typed.
        if (serverMaskWithout.length() < 1) {
            return s;
        }

        char[] charSet = s.toCharArray();

        for (int i = 0; i < charSet.length; i++) {
            int index = builder.indexOf("#");
            // Once every # is filled, the remaining input characters are dropped.
            if (index == -1) {
                return builder.toString();
            }
            char symbol = charSet[i];
            builder.setCharAt(index, symbol);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "PhoneMask{" +
                "literals=" + literals +
                '}';
    }

    /**
     * UNKNOWN marks the parser as outside any bracket pair; it is never stored in a Literal.
     */
    private enum LiteralType {
        VALUE,
        STATIC,
        PRESET,
        UNKNOWN
    }

    private static class Literal implements Serializable {

        private LiteralType literalType;
        private String string;

        private Literal(LiteralType literalType, String string) {
            this.literalType = literalType;
            this.string = string;
        }

        @Override
        public String toString() {
            return "Literal{" +
                    "currentLiteral=" + literalType +
                    ", string='" + string + '\'' +
                    '}';
        }
    }

    public static class Builder {

        private String input;
        private PhoneMask phoneMask;

        private Builder() {
            phoneMask = new PhoneMask();
        }

        public Builder setInput(String input) {
            this.input = input;
            return this;
        }

        /**
         * Takes the mask of the property's first input and replaces any value from setInput. A
         * null property, null or empty inputs, or a null first entry leaves the input as it was.
         */
        public Builder setProperty(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property) {
            if (property != null && property.inputs != null
                    && property.inputs.size() > 0 && property.inputs.get(0) != null)
                this.input = property.inputs.get(0).mask;
            return this;
        }

        /**
         * Parses the input and notifies the listener with the finished mask; a null input reports
         * the empty mask at once. No scheduler is applied, so Observable.range emits on the
         * calling thread, and parsing and the callback finish before this returns. An error during
         * the pass is only printed, and the listener is then never called.
         */
        public void calculate(OnEventListener<PhoneMask> eventListener) {
            if (input == null) {
                eventListener.onEvent(phoneMask);
                return;
            }

            char[] chars = input.toCharArray();

            Observable.range(0, input.length())
                    .map(index -> chars[index])
                    .doOnNext(character -> phoneMask.addCharToLiterals(character))
                    .doOnCompleted(() -> {
                        // Splitting must finish before the two masks are cached, or the caches
                        // would hold the unsplit literals. The empty argument only fills the
                        // serverMask cache.
                        phoneMask.replaceWithSpacesIfNeeded();
                        phoneMask.getEditTextMask();
                        phoneMask.getMaskForServer("");
                    })
                    .subscribe(character -> {
                    }, Throwable::printStackTrace, () -> eventListener.onEvent(phoneMask));
        }

        /**
         * Returns the same instance the builder fills; it is parsed only after calculate has run.
         */
        public PhoneMask build() {
            return phoneMask;
        }
    }
}
