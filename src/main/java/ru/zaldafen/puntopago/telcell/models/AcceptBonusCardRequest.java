/*
 * Holds the flags and identifiers for accepting a bonus card and turns them into a JSON body whose
 * keys come from the SerializedName annotations.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AcceptBonusCardRequest implements Serializable {
    @SerializedName("acceptShared")
    private boolean acceptShared;
    @SerializedName("partner")
    private String partner;
    @SerializedName("card")
    private String card;


    public AcceptBonusCardRequest(boolean acceptShared, String partner, String card) {
        this.acceptShared = acceptShared;
        this.partner = partner;
        this.card = card;
    }

    /**
     * A new Gson is built on each call, and by default Gson leaves null partner or card out of the
     * output, while acceptShared is always written.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
