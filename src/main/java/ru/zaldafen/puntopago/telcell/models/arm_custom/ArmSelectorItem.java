/*
 * Turns a list of ArmItem lines into the values a ButtonSelector shows by searching the list: key
 * lookups match an item's Key, getTitle, getValue and getMonth match its Title against fixed
 * names, and findHeader takes the first item flagged Header. Each search walks the list in order,
 * returns the first match's Value, and returns "" when nothing matches.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;

public class ArmSelectorItem implements Serializable, ButtonSelector {

    /**
     * KEY is compared with ArmItem Key, the other three with ArmItem Title, so getValue returns
     * the value of the item titled CustomerAddressTitle.
     */
    private static final String KEY = "KEY";
    private static final String VALUE = "CustomerAddressTitle";
    private static final String TITLE = "CustomerNameTitle";
    private static final String MONTH = "BillingDateMonthTitle";

    @SerializedName("ArmPublicServiceItems")
    private List<ArmItem> armItems;

    public List<ArmItem> getArmItems() {
        return armItems;
    }

    public String getKey() {
        for (ArmItem item : armItems) {
            if (item.getKey().equals(KEY)) {
                return item.getValue();
            }
        }
        return "";
    }

    public String getValue() {
        return findValue(VALUE);
    }

    /**
     * Prefers the value keyed COD and falls back to the one keyed KEY: items {Key KEY, Value 123}
     * alone give "123", adding {Key COD, Value 77} gives "77", and a COD item with an empty value
     * still falls back.
     */
    public String getMainPaymentString() {
        if (findKey("COD").equals("")) {
            return getKey();
        } else {
            return findKey("COD");
        }
    }

    public String getTitle() {
        return findValue(TITLE);
    }

    public String getMonth() {
        return findValue(MONTH);
    }

    private String findValue(String titleName) {
        for (ArmItem item : armItems) {
            if (item.getTitle().equals(titleName)) {
                return item.getValue();
            }
        }
        return "";
    }

    public String findHeader() {
        for (ArmItem item : armItems) {
            if (item.isHeader()) {
                return item.getValue();
            }
        }
        return "";
    }

    private String findKey(String keyName) {
        for (ArmItem item : armItems) {
            if (item.getKey().equals(keyName)) {
                return item.getValue();
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return
                "ArmSelectorItem{" +
                        "armItems = '" + armItems + '\'' +
                        "}";
    }
}
