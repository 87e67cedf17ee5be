/*
 * Maps integer language ids to language tag strings.
 */
package ru.zaldafen.puntopago.telcell.langs;

public class Langs {

    public static final int RUS = 0;
    public static final int ENG = 1;
    public static final int ESP = 2;
    public static final int ARM = 3;

    private Langs() {
    }

    /**
     * Returns the tag for an id; ENG and any unlisted id, such as 7 or -1, fall through to "en".
     */
    public static String getLang(int langInt) {
        switch (langInt) {
            case RUS:
                return "ru";
            case ESP:
                return "es";
            case ARM:
                return "hy";
            case ENG:
            default:
                return "en";
        }
    }
}
