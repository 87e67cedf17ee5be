package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BillsRequset implements Serializable {

    public static final int INCOMING_BILLS = 1;
    public static final int OUTGOING_BILLS = 2;
    public static final int ALL_BILLS = 0;

    public static final int NEW_BILLS = 1;
    public static final int PAYED_BILLS = 2;

    /**
     * Source-retention annotations with no members, so they vanish at compile time and add no
     * runtime check on the values passed to setStatus or setType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillStatusType {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface BillType {
    }

    @SerializedName("lang")
    private String lang;
    @SerializedName("status")
    private Integer status;
    @SerializedName("from")
    private String from;
    @SerializedName("period")
    private Integer period;
    @SerializedName("type")
    private Integer type;
    @SerializedName("payCode")
    private String paycode;
    /**
     * Defaults to false, so "cashdesk" always appears in the JSON, unlike the boxed fields left
     * null, which Gson leaves out.
     */
    @SerializedName("cashdesk")
    private Boolean cashdesk = false;


    public void setCashdesk(Boolean cashdesk) {
        this.cashdesk = cashdesk;
    }

    public void setFrom(String from) {
        this.from = from;
    }


    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Uses a default Gson, so any of lang, status, from, period, type and payCode that were never
     * set are omitted rather than written as null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
