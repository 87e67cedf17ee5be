/*
 * Country codes that PhoneMasks matches against Prefs.getCountry(); ARM holds two letters, while
 * the others hold three.
 */
package ru.zaldafen.puntopago.telcell.langs;

public class CountryHeaders {
    public static final String KEN = "KEN";
    public static final String ARM = "AM";
    public static final String COL = "COL";
    public static final String UGA = "UGA";
    public static final String PAN = "PAN";
    public static final String CRI = "CRI";
}
