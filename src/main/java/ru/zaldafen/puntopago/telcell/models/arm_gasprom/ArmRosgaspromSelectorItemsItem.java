/*
 * One gas account entry pairing a RequiredItemsList with an ExtraItemsList; it meets
 * ButtonSelector by reading KEY, customer address and customer name from the required part.
 */
package ru.zaldafen.puntopago.telcell.models.arm_gasprom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;

public class ArmRosgaspromSelectorItemsItem implements Serializable, ButtonSelector {

    @SerializedName("RequiredItemsList")
    private RequiredItemsList requiredItemsList;

    @SerializedName("ExtraItemsList")
    private ExtraItemsList extraItemsList;

    /**
     * Public, static and not final, so any code can reassign this shared string.
     */
    public static String EXTRA = "arm_gasprom_selector_item";

    public RequiredItemsList getRequiredItemsList() {
        return requiredItemsList;
    }

    public ExtraItemsList getExtraItemsList() {
        return extraItemsList;
    }

    @Override
    public String toString() {
        return
                "ArmRosgaspromSelectorItemsItem{" +
                        "requiredItemsList = '" + requiredItemsList + '\'' +
                        ",extraItemsList = '" + extraItemsList + '\'' +
                        "}";
    }

    /**
     * Each of these three getters returns "" when the required part is missing, but passes through
     * null when the part exists and the field inside it was absent from the JSON.
     */
    @Override
    public String getKey() {
        return requiredItemsList != null ? requiredItemsList.getKEY() : "";
    }

    @Override
    public String getValue() {
        return requiredItemsList != null ? requiredItemsList.getCustomerAddressTitle() : "";
    }

    @Override
    public String getTitle() {
        return requiredItemsList != null ? requiredItemsList.getCustomerNameTitle() : "";
    }
}
