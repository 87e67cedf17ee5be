/*
 * Builds the JSON body for a payment bill request from an account, a language, an invoice and a
 * credit flag.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreatePaymentBillRequest implements Serializable {

    @SerializedName("account")
    private String account;

    /**
     * Always sent as true, because no setter exists.
     */
    @SerializedName("precheck")
    private boolean precheck = true;

    @SerializedName("lang")
    private String lang;

    @SerializedName("invoice")
    private String invoice;

    /**
     * Boxed, so passing null drops the "credit" key from the toJson output, since default Gson
     * skips nulls.
     */
    @SerializedName("credit")
    private Boolean credit;

    public CreatePaymentBillRequest(String account, String lang, String invoice, Boolean credit) {
        this.account = account;
        this.lang = lang;
        this.invoice = invoice;
        this.credit = credit;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
