package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key/value setting of a product, property or button, e.g. "ButtonName" or
 * "SkipPropertyConfig" (which names the property to skip in PropertyToSkipKey).
 */
public class ExtendedParameter implements Serializable {

    @SerializedName("Key")
    public String key;

    @SerializedName("Value")
    public String value;

    @SerializedName("Title")
    public String title;

    @SerializedName("PropertyToSkipKey")
    public String propertyToSkipKey;

    @SerializedName("IsPaymentRequisite")
    public String isPaymentRequisite;
}
