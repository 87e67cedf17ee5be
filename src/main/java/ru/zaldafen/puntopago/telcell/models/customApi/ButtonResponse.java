/*
 * Gson-mapped reply holding the ButtonGridSelectorDetails list, where each entry is one group of
 * selectable buttons.
 */
package ru.zaldafen.puntopago.telcell.models.customApi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ButtonResponse implements Serializable {

    @SerializedName("ButtonGridSelectorDetails")
    private List<ButtonGridSelectorDetailsItem> buttonGridSelectorDetails;


    public List<ButtonGridSelectorDetailsItem> getButtonGridSelectorDetails() {
        return buttonGridSelectorDetails;
    }


    /**
     * Embeds the list's own toString, so every detail item and its buttons print nested inside.
     */
    @Override
    public String toString() {
        return
                "ButtonResponse{" +
                        "buttonGridSelectorDetails = '" + buttonGridSelectorDetails + '\'' +
                        "}";
    }
}
