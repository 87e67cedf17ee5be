/*
 * Holds a buyer id, a pay code and an EAN-13 value, all read as strings from "buyerId", "payCode"
 * and "ean13" and returned unchanged.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EanCodeResponse implements Serializable {

    @SerializedName("buyerId")
    private String buyerid;

    @SerializedName("payCode")
    private String paycode;

    @SerializedName("ean13")
    private String ean13;

    public String getBuyerid() {
        return buyerid;
    }

    public String getPaycode() {
        return paycode;
    }

    public String getEan13() {
        return ean13;
    }
}
