/*
 * Adapts one Veolia selector entry to the ButtonSelector interface. The key comes from the
 * required list's KEY, and both the value and the title come from the customer meter text. Every
 * accessor falls back to an empty string when the required list is missing. The extra list is
 * carried along but is not used by the ButtonSelector methods.
 */
package ru.zaldafen.puntopago.telcell.models.arm_veolia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;

public class VeoliaSelectorItemsItem implements Serializable, ButtonSelector {
    @SerializedName("RequiredItemsList")
    private RequiredItemsList requiredItemsList;
    @SerializedName("ExtraItemsList")
    private ExtraItemsList extraItemsList;

    public RequiredItemsList getRequiredItemsList() {
        return requiredItemsList;
    }

    public ExtraItemsList getExtraItemsList() {
        return extraItemsList;
    }

    @Override
    public String getKey() {
        // The empty-string fallback covers only a missing required list; if the list is present
        // but "KEY" was absent, getKEY still returns null.
        return requiredItemsList != null ? requiredItemsList.getKEY() : "";
    }

    @Override
    public String getValue() {
        // Value and title return the same meter text, so a button's shown label and its stored
        // value are identical.
        return requiredItemsList != null ? requiredItemsList.getCustomerMeterTitle() : "";
    }

    @Override
    public String getTitle() {
        return requiredItemsList != null ? requiredItemsList.getCustomerMeterTitle() : "";
    }

    @Override
    public String toString() {
        return
                "VeoliaSelectorItemsItem{" +
                        "requiredItemsList = '" + requiredItemsList + '\'' +
                        ",extraItemsList = '" + extraItemsList + '\'' +
                        "}";
    }
}
