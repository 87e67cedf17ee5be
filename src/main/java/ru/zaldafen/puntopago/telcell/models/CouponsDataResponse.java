/*
 * Wraps the "data" array of coupons.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponsDataResponse implements Serializable {

    @SerializedName("data")
    private List<Coupon> data;

    /**
     * Never returns null: a missing array yields a new empty list on each call, so items added to
     * that list are not kept.
     */
    public List<Coupon> getData() {
        return data == null ? new ArrayList<>() : data;
    }
}
