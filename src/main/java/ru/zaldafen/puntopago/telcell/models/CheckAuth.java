package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckAuth implements Serializable {
    /**
     * The ids and amounts are primitives, so they can never be null and a serialized instance
     * always carries them.
     */
    @SerializedName("AccountId")
    private long accountid;
    @SerializedName("ProductId")
    private long productid;
    /**
     * Holds the list that was passed in rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    @SerializedName("Details")
    private ArrayList<DetailData> details;
    @SerializedName("AmountTotal")
    private double amounttotal;
    @SerializedName("Amount")
    private double amount;
    @SerializedName("Receipt")
    private String receipt;
    @SerializedName("ClientDate")
    private String clientdate;

    /**
     * Takes every field at once; amounttotal and amount are separate inputs, and neither is
     * derived from the other here.
     */
    public CheckAuth(long accountid, long productid, ArrayList<DetailData> details, double amounttotal, double amount, String receipt, String clientdate) {
        this.accountid = accountid;
        this.productid = productid;
        this.details = details;
        this.amounttotal = amounttotal;
        this.amount = amount;
        this.receipt = receipt;
        this.clientdate = clientdate;
    }

    public long getAccountid() {
        return accountid;
    }

    public void setAccountid(long accountid) {
        this.accountid = accountid;
    }

    public long getProductid() {
        return productid;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public ArrayList<DetailData> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<DetailData> details) {
        this.details = details;
    }

    public double getAmounttotal() {
        return amounttotal;
    }

    public void setAmounttotal(double amounttotal) {
        this.amounttotal = amounttotal;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getClientdate() {
        return clientdate;
    }

    public void setClientdate(String clientdate) {
        this.clientdate = clientdate;
    }

    /**
     * details prints through ArrayList.toString, which calls toString on each DetailData. The
     * string fields are wrapped in single quotes, and nulls print as null.
     */
    @Override
    public String toString() {
        return "CheckAuth{" +
                "accountid=" + accountid +
                ", productid=" + productid +
                ", details=" + details +
                ", amounttotal=" + amounttotal +
                ", amount=" + amount +
                ", receipt='" + receipt + '\'' +
                ", clientdate='" + clientdate + '\'' +
                '}';
    }
}
