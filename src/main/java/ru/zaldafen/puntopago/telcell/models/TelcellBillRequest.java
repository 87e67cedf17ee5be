/*
 * Builds the JSON body for a bill payment request: a pay code, a sum, a language, a login, a
 * currency name, a description and a bill flag. The constructor fills all seven fields, setters
 * can change each one afterwards, and toJson serialises the current state with a fresh Gson.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TelcellBillRequest implements Serializable {

    @SerializedName("pay_code")
    private String payCode;

    @SerializedName("sum")
    private double sum;

    @SerializedName("lang")
    private String lang;

    @SerializedName("bill_login")
    private String billLogin;

    @SerializedName("curr_name")
    private String currName;

    @SerializedName("desc")
    private String desc;

    @SerializedName("bill")
    private boolean bill;

    /**
     * The argument order is payCode, sum, login, lang, desc, so swapping the adjacent login and
     * lang strings still compiles.
     */
    public TelcellBillRequest(String payCode, double sum, String login, String lang, String desc) {
        this.payCode = payCode;
        this.sum = sum;
        this.lang = lang;
        this.billLogin = login;
        // The currency name starts as the dram sign ֏ and bill starts as true; setCurrName and
        // setBill can override them before toJson.
        this.currName = "֏";
        this.desc = desc;
        this.bill = true;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public void setBillLogin(String billLogin) {
        this.billLogin = billLogin;
    }

    public void setBill(boolean bill) {
        this.bill = bill;
    }

    /**
     * The sum is a double, so a sum of 1500 is written as "sum":1500.0.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }


}
