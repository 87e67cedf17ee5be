/*
 * Builds a JSON body that marks one coupon as viewed.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponViewed implements Serializable {

    /**
     * Always true; no setter changes it.
     */
    @SerializedName("view")
    private boolean view = true;

    @SerializedName("coupon")
    private Integer coupon;

    public CouponViewed(Integer coupon){
        this.coupon = coupon;
    }

    /**
     * Uses default Gson, so coupon 7 gives {"view":true,"coupon":7}, and a null coupon is left
     * out.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
