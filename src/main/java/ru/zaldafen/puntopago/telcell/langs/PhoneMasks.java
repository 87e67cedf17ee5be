/*
 * Per-country phone formatting tables keyed by mask names such as M8 or N8. They give the dialling
 * prefix, the input mask for a MaskedEditText, and the digit count that marks a number as
 * complete. Several answers depend on Prefs.getCountry() matched against CountryHeaders codes, so
 * they change when the stored country changes. Currency helpers pick a code, a display label or a
 * java.util.Currency for the same country. A second maskIsFilled checks operator masks given as #
 * templates or regular expressions.
 */
package ru.zaldafen.puntopago.telcell.langs;

import android.util.Log;

import java.util.Currency;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper;

public class PhoneMasks {

    private static final String TAG = "PhoneMasks";

    public static final String UGANDA_MASK = "UGANDA_MASK";
    public static final String SMS = "sms";
    public static final String CONFIRM_CODE = "confirm_code";
    public static final String M8 = "M8";
    public static final String M9 = "M9";
    public static final String M10 = "M10";
    public static final String N8 = "N8";
    public static final String N = "N";
    public static final String N12 = "N12";

    /**
     * Dialling prefixes per mask key; N12 has none.
     */
    private static String M8_START = "+507";
    private static final String CHAR_PAGOID = "x";
    private static final String REG_PAGOID = CHAR_PAGOID;
    private static String M9_START = "+254";
    private static String M10_START = "+57";
    private static String UGANDA_START = "+256";
    private static String N8_START = "+374";
    private static String N_START = "+506";
    private static String N12_START = "";
    private static final CharSequence CHAR_TELCELL = "*";
    /**
     * * is a regex metacharacter, so it is escaped before being used in replaceAll.
     */
    private static final String REG_TELCELL = "\\" + CHAR_TELCELL;

    private PhoneMasks() {
    }

    /**
     * Returns the prefix for a key, or an empty string for unlisted keys; M10 gives an empty
     * string when the stored country is KEN. A null key throws NullPointerException from the
     * string switch.
     */
    public static String getStartMask(String key) {
        String startMask = "";
        switch (key) {
            case M8: {
                startMask = M8_START;
                break;
            }
            case M9: {
                startMask = M9_START;
                break;
            }
            case M10: {
                if (Prefs.getCountry().equals(CountryHeaders.KEN))
                    break;
                startMask = M10_START;
                break;
            }
            case UGANDA_MASK: {
                startMask = UGANDA_START;
                break;
            }
            case N8: {
                startMask = N8_START;
                break;
            }
            case N: {
                startMask = N_START;
                break;
            }
            case N12: {
                startMask = N12_START;
                break;
            }
            default:
                break;
        }
        return startMask;
    }

    /**
     * Chooses the prefix from the stored country alone; UGA and CRI have no case here and get an
     * empty string.
     */
    public static String getAgentStartMask() {

        switch (Prefs.getCountry()) {
            case CountryHeaders.ARM:
                return N8_START;
            case CountryHeaders.KEN:
                return M9_START;
            case CountryHeaders.COL:
                return M10_START;
            case CountryHeaders.PAN:
                return M8_START;
            default:
                return "";
        }
    }

    public static String getCurrentCountryMask() {
        return N8;
    }

    /**
     * Picks the # template for a key; unlisted keys leave it empty. With needStart, the prefix and
     * a space go in front, so N8 gives "+374" plus a space before " ## ### ###" (two spaces in
     * all), and N12 gets a leading space because its prefix is empty.
     */
    public static void setMaskToEditText(MaskedEditTextWrapper.MaskedEditText editText, String key, boolean needStart) {
        String mask = "";
        switch (key) {
            case UGANDA_MASK:
                mask = "### ### ###";
                break;
            case M8:
                mask = "####-####";
                break;
            case M9:
                mask = "### ### ###";
                break;
            case M10:
                if (Prefs.getCountry().equals(CountryHeaders.KEN))
                    mask = "0-###-###-###";
                else
                    mask = "(###) ###-##-##";
                break;
            case N8:
                mask = " ## ### ###";
                break;
            case N:
                mask = "#### ####";
                break;
            case N12:
                mask = "############";
                break;

            case SMS:
            case CONFIRM_CODE:
                mask = "####";
                break;
        }

        editText.setMask(needStart ? getStartMask(key) + " " + mask : mask);
    }

    /**
     * Currency code for labels; an unmatched country gets "$" rather than a code.
     */
    public static String getCurrentCurrency() {
        switch (Prefs.getCountry()) {
            case CountryHeaders.ARM:
                return "AMD";
            case CountryHeaders.KEN:
                return "KES";
            case CountryHeaders.UGA:
                return "UGX";
            case CountryHeaders.PAN:
                return "USD";
            case CountryHeaders.CRI:
                return "CRC";
            case CountryHeaders.COL:
                return "COP";
            default:
                return "$";
        }
    }

    /**
     * Same as getCurrentCurrency, except that ARM gets the dram sign and the fallback is USD.
     */
    public static String getCurrentCurrencyForBalance() {
        switch (Prefs.getCountry()) {
            case CountryHeaders.ARM:
                return "֏";
            case CountryHeaders.KEN:
                return "KES";
            case CountryHeaders.UGA:
                return "UGX";
            case CountryHeaders.PAN:
                return "USD";
            case CountryHeaders.CRI:
                return "CRC";
            case CountryHeaders.COL:
                return "COP";
            default:
                return "USD";
        }
    }

    /**
     * PAN maps to PAB here, while getCurrentCurrency gives USD; an unmatched country falls back to
     * COP.
     */
    public static Currency getCurrencyISO() {
        switch (Prefs.getCountry()) {
            case CountryHeaders.ARM:
                return Currency.getInstance("AMD");
            case CountryHeaders.KEN:
                return Currency.getInstance("KES");
            case CountryHeaders.UGA:
                return Currency.getInstance("UGX");
            case CountryHeaders.PAN:
                return Currency.getInstance("PAB");
            case CountryHeaders.CRI:
                return Currency.getInstance("CRC");
            case CountryHeaders.COL:
                return Currency.getInstance("COP");
            default:
                return Currency.getInstance("COP");
        }
    }

    /**
     * Counts only digits, so separators are ignored: "12 345 678" has 8 and fills N8, but "+374 12
     * 345 678" has 11 and does not. SMS and CONFIRM_CODE need 4 digits, and unlisted keys always
     * count as filled.
     */
    public static boolean maskIsFilled(String key, String value) {
        String valWithoutMask = value.replaceAll("\\D", "");
        switch (key) {
            case UGANDA_MASK:
                return valWithoutMask.length() == 9;
            case N:
                return valWithoutMask.length() == 8;
            case M8:
                return valWithoutMask.length() == 8;
            case M9:
                return valWithoutMask.length() == 9;
            case M10:
                return valWithoutMask.length() == 10;
            case N8:
                return valWithoutMask.length() == 8;
            case N12:
                return valWithoutMask.length() == 12;

            case SMS:
            case CONFIRM_CODE:
                return valWithoutMask.length() == 4;
            default:
                return true;
        }
    }

    /**
     * A null mask or regex counts as filled. If the mask has characters besides #, the value is
     * filled when it holds no * and its length equals the mask's, as with mask "##-##" and value
     * "12-34". A mask of only # instead requires the whole value to match regexString.
     */
    public static boolean maskIsFilled(String mask, String value, String regexString) {
        if (mask == null || regexString == null)
            return true;

        String withoutMask = mask.replaceAll("#", "");
        String withChar = value.replaceAll(REG_TELCELL, "");
        Log.d(TAG, "operatorMaskIsFilled: symbolsWithoutMask " + withoutMask);
        if (withoutMask.length() > 0) {
            return !(value.contains(CHAR_TELCELL) || mask.length() != withChar.length());
        } else {
            return value.replaceAll("", "").matches(regexString);
        }
    }

    /**
     * True when any listed prefix appears anywhere in the text, not only at its start; for example
     * "+57" matches inside "0+571".
     */
    public static boolean isPhoneNumber(String number) {
        return (number.contains(N8_START)
                || number.contains(M9_START)
                || number.contains(M10_START)
                || number.contains(M8_START)
                || number.contains(N_START)
                || number.contains(UGANDA_START));
    }
}
