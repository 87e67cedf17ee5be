/*
 * Gson-mapped button with a value, title and key, exposed through the ButtonSelector interface.
 */
package ru.zaldafen.puntopago.telcell.models.customApi;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector;

public class ButtonGridSelectorItemsItem implements ButtonSelector {
    @SerializedName("Value")
    private String value;

    @SerializedName("Title")
    private String title;

    @SerializedName("Key")
    private String key;

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String getTitle() {
        // Replaces every underscore with a space, so "Top_up_now" becomes "Top up now". It throws
        // NullPointerException when the title key was absent.
        return title.replace("_", " ");
    }

    @Override
    public String getKey() {
        return key;
    }


    /**
     * Prints the raw title with its underscores kept.
     */
    @Override
    public String toString() {
        return
                "ButtonGridSelectorItemsItem{" +
                        "value = '" + value + '\'' +
                        ",title = '" + title + '\'' +
                        ",key = '" + key + '\'' +
                        "}";
    }
}
