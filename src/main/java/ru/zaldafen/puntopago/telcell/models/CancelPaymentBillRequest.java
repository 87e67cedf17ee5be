package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelPaymentBillRequest implements Serializable {

    @SerializedName("invoice")
    private String invoice;
    /**
     * Always true and has no setter, so every request carries "rj": true.
     */
    @SerializedName("rj")
    private boolean rj = true;

    public CancelPaymentBillRequest(String invoice) {
        this.invoice = invoice;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
