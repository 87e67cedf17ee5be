/*
 * Supplies the preset payment sums for the user's country, plus the default top-up sum taken from
 * that list. Like FixAgentSumm, it reads the country from Prefs on every call and stores one
 * chosen sum through FixSumm.
 */
package ru.zaldafen.puntopago.telcell.models.fastpayments;

import ru.zaldafen.puntopago.telcell.Prefs;

public class FixPaymentSumm extends FixSumm {

    public FixPaymentSumm() {
    }

    public FixPaymentSumm(String paymentSumm) {
        this.paymentSumm=paymentSumm;
    }

    /**
     * Default top-up sum: the second of the country's default sums
     **/
    public static String getDefaultTopUpSumm() {
        // Index 1 exists in every branch. For "AM" the list is {"100", "500", ...}, so the result
        // is "500". For "KEN" it is "50".
        return getDefaultSummsForCountry()[1];
    }

    /**
     * "AM" returns four entries and every other branch returns six. Code that indexes past 3 must
     * not assume six entries for every country.
     */
    public static String[] getDefaultSummsForCountry(){
        String country = Prefs.getCountry();
        switch (country) {
            case "AM":
                return new String[]{"100", "500", "1000", "5000"};
            case "COL":
            case "UGA":
                return new String[]{"2000", "3000", "5000", "7000", "10000", "20000"};
            case "CRI":
                return new String[]{"1000", "2000", "2500", "10000", "15000", "20000"};
            case "KEN":
                return new String[]{"20", "50", "100", "200", "500", "1000"};
            case "PAN":
                return new String[]{"2", "3", "5", "7", "10", "20"};
            default:
                return new String[]{"2", "3", "5", "7", "10", "20"};
        }
    }
}
