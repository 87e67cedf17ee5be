/*
 * Formats numbers as strings that always use a point as the decimal separator. It also reorders a
 * DetailData map by its values.
 */
package ru.zaldafen.puntopago.telcell.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.zaldafen.puntopago.telcell.models.DetailData;

public abstract class NumberUtils {

    private NumberUtils(){

    }
    public static String numberToString(Number number) {
        try {
            // %.2f uses the default locale, which may print a comma decimal, so commas become
            // points: 3.14159 gives "3.14", or "3,14" then "3.14".
            return String.format("%.2f", number).replaceAll(",", ".");
        } catch (Exception ex) {
            ex.printStackTrace();
            // %f rejects integer types, so numberToString(5) throws
            // IllegalFormatConversionException and returns "5" rather than "5.00".
            return String.valueOf(number);
        }
    }

    public static String formatNumberToString(Number number, boolean addCentsNull) {
        // Only an exact zero takes this shortcut; fractions such as 0.75 are formatted below.
        if (number.doubleValue() == 0) return "0.00";
        String pattern = addCentsNull ? "###,##0.00" : "###,##0";
        // French grouping uses a space and a comma decimal, and the comma is then turned into a
        // point. DecimalFormat rounds half-even, so 1234.5 without cents gives "1 234", and with
        // cents gives "1 234.50".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.FRANCE);
        df.applyPattern(pattern);
        String cents = df.format(number);
        return cents.replace(",", ".");
    }

    public static String stringToNumberFormatString(String s){
        try {
            // BigDecimal is a Number, so %.2f accepts it. Input such as "abc" throws
            // NumberFormatException, and the original string is returned unchanged.
            BigDecimal bigDecimal = new BigDecimal(s);
            return numberToString(bigDecimal);
        } catch (Exception ex) {
            ex.printStackTrace();
            return s;
        }
    }

    /**
     * Entries are ordered by DetailData's compareTo. Collections.sort is stable, so equal values
     * keep the input map's iteration order, and the LinkedHashMap preserves the sorted order.
     */
    public static LinkedHashMap<Integer, DetailData> sortByValue(Map<Integer, DetailData> hm) {
        // Create a list from elements of the map
        List<Map.Entry<Integer, DetailData> > list =
                new LinkedList<Map.Entry<Integer, DetailData> >(hm.entrySet());

        // Sort the list
        Collections.sort(list, (o1, o2) -> (o1.getValue()).compareTo(o2.getValue()));

        LinkedHashMap<Integer, DetailData> temp = new LinkedHashMap<Integer, DetailData>();
        for (Map.Entry<Integer, DetailData> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }



}
