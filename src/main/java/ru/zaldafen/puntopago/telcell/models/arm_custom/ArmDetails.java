/*
 * Holds the selector details block of a custom receipt reply as Gson reads it: a list of
 * ArmSelectorItem entries plus two integer indexes, exposed only through getters.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArmDetails implements Serializable {

    /**
     * Null rather than empty when the JSON has no such array, because Gson leaves unmatched fields
     * at their defaults; the two ints then read 0.
     */
    @SerializedName("ArmPublicServicesSelectorItems")
    private List<ArmSelectorItem> armSelectorItems;

    @SerializedName("GroupIndex")
    private int groupIndex;

    @SerializedName("Index")
    private int index;

    public List<ArmSelectorItem> getArmSelectorItems() {
        return armSelectorItems;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return
                "ArmDetails{" +
                        "armSelectorItems = '" + armSelectorItems + '\'' +
                        ",groupIndex = '" + groupIndex + '\'' +
                        ",index = '" + index + '\'' +
                        "}";
    }
}
