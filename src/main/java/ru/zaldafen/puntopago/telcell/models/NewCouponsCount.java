/*
 * Gson fills these counters from a JSON object with keys such as "viewed", "all", "new" and
 * "active"; any key missing from the response leaves its counter at 0.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewCouponsCount implements Serializable {

    @SerializedName("viewed")
    private int viewed;
    @SerializedName("all")
    private int all;
    @SerializedName("new")
    private int newCoupons;
    @SerializedName("coupons")
    private int coupons;
    @SerializedName("tickets")
    private int tickets;
    @SerializedName("gifts")
    private int gifts;
    @SerializedName("active")
    private int active;

    public int getViewed() {
        return viewed;
    }

    /**
     * Returns the count read from the JSON key "new", which cannot be used as a Java field name.
     */
    public int newCoupons() {
        return newCoupons;
    }

    public int getAll() {
        return all;
    }

    public int getActive() {
        return active;
    }

    public int getCoupons() {
        return coupons;
    }

    public int getTickets() {
        return tickets;
    }

    public int getGifts() {
        return gifts;
    }
}
