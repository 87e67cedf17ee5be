/*
 * Holds a mutable list of Coupon objects that starts out empty.
 */
package ru.zaldafen.puntopago.telcell.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponData implements Serializable {
    private ArrayList<Coupon> couponData = new ArrayList<>();

    public ArrayList<Coupon> getCouponData() {
        return couponData;
    }

    /**
     * The argument must be an ArrayList, because it is cast and stored directly, not copied.
     */
    public void setCouponData(List<Coupon> couponData) {
        this.couponData = (ArrayList<Coupon>) couponData;
    }
}
