/*
 * Models one labelled line of a receipt entry as Gson fills it from JSON; ArmSelectorItem searches
 * lists of these by Key, by Title or by the Header flag and returns the matching Value.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArmItem implements Serializable {

    @SerializedName("Order")
    private int order;

    @SerializedName("Basic")
    private boolean basic;

    @SerializedName("Header")
    private boolean header;

    @SerializedName("Value")
    private String value;

    @SerializedName("Visible")
    private boolean visible;

    /**
     * The explicit false equals the boolean default, so a missing BoldHighlight reads false either
     * way; the getter is isBold while the JSON name is BoldHighlight.
     */
    @SerializedName("BoldHighlight")
    private boolean isBold = false;

    @SerializedName("Title")
    private String title;

    @SerializedName("TypeTitle")
    private String typeTitle;

    @SerializedName("PaymentParameter")
    private boolean paymentParameter;

    /**
     * Lookups in ArmSelectorItem call equals on this value, so every item searched there must
     * carry a non-null Key, and likewise a non-null Title for title lookups.
     */
    @SerializedName("Key")
    private String key;

    public int getOrder() {
        return order;
    }

    public boolean isBasic() {
        return basic;
    }

    public boolean isHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isBold() {
        return isBold;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public boolean isPaymentParameter() {
        return paymentParameter;
    }

    public String getKey() {
        return key;
    }

    /**
     * Prints every field except isBold.
     */
    @Override
    public String toString() {
        return
                "ArmItem{" +
                        "order = '" + order + '\'' +
                        ",basic = '" + basic + '\'' +
                        ",header = '" + header + '\'' +
                        ",value = '" + value + '\'' +
                        ",visible = '" + visible + '\'' +
                        ",title = '" + title + '\'' +
                        ",typeTitle = '" + typeTitle + '\'' +
                        ",paymentParameter = '" + paymentParameter + '\'' +
                        ",key = '" + key + '\'' +
                        "}";
    }
}
