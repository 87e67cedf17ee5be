/*
 * Middle layer of the Veolia response, holding two integer indexes and the list of selector items,
 * each of which pairs required and extra fields. The getter returns the list itself, so callers
 * share it. The list is null, not empty, when its key is missing.
 */
package ru.zaldafen.puntopago.telcell.models.arm_veolia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VeoliaSelectorDetails implements Serializable {
    /**
     * Absent index keys leave 0, which cannot be told apart from a real index of 0.
     */
    @SerializedName("GroupIndex")
    private int groupIndex;
    @SerializedName("Index")
    private int index;
    @SerializedName("VeoliaSelectorItems")
    private List<VeoliaSelectorItemsItem> veoliaSelectorItems;

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getIndex() {
        return index;
    }

    public List<VeoliaSelectorItemsItem> getVeoliaSelectorItems() {
        return veoliaSelectorItems;
    }

    @Override
    public String toString() {
        return
                "VeoliaSelectorDetails{" +
                        "groupIndex = '" + groupIndex + '\'' +
                        ",index = '" + index + '\'' +
                        ",veoliaSelectorItems = '" + veoliaSelectorItems + '\'' +
                        "}";
    }
}
