/*
 * Supplies the preset agent sums for the user's country, with an optional single chosen sum
 * inherited from FixSumm. The country comes from Prefs at call time, so a changed setting takes
 * effect on the next call.
 */
package ru.zaldafen.puntopago.telcell.models.fastpayments;

import ru.zaldafen.puntopago.telcell.Prefs;

public class FixAgentSumm extends FixSumm {

    public FixAgentSumm() {
    }

    public FixAgentSumm(String paymentSumm) {
        this.paymentSumm=paymentSumm;
    }

    /**
     * Each branch returns a fresh six-element array of whole-number strings, so callers may change
     * it freely. "PAN" and any unlisted country get the same values. A null country would make the
     * String switch throw NullPointerException.
     */
    public static String[] getDefaultAgentSummsForCountry(){
        String country = Prefs.getCountry();
        switch (country) {
            case "AM":
                return new String[]{"5000", "10000", "20000", "50000", "100000", "250000"};
            case "COL":
            case "UGA":
                return new String[]{"50000", "100000", "250000", "400000", "500000", "1000000"};
            case "CRI":
                return new String[]{"1000", "2000", "5000", "10000", "20000", "50000"};
            case "KEN":
                return new String[]{"20", "50", "100", "200", "500", "1000"};
            case "PAN":
                return new String[]{"50", "100", "250", "400", "500", "1000"};
            default:
                return new String[]{"50", "100", "250", "400", "500", "1000"};
        }
    }
}
