/*
 * Builds the JSON body for sharing a bonus card with a phone number, with share always true.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareBonusCardRequest implements Serializable {

    @SerializedName("share")
    private boolean share = true;

    @SerializedName("partner")
    private String partner;

    @SerializedName("card")
    private String card;

    @SerializedName("phone")
    private String phone;

    public ShareBonusCardRequest(String partner, String card, String phone) {
        this.partner = partner;
        this.card = card;
        this.phone = phone;
    }

    public String toJson() {
        // Uses a new Gson on each call; ("p","c","123") gives
        // {"share":true,"partner":"p","card":"c","phone":"123"}, and Gson's defaults leave null
        // fields out.
        return new Gson().toJson(this);
    }
}
