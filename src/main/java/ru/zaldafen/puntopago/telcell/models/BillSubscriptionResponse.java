package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillSubscriptionResponse implements Serializable {

    @SerializedName("data")
    private List<BillSubscription> data;

    /**
     * Returns a fresh empty list when "data" was absent, so callers can iterate without a null
     * check, but items added to that list are not kept.
     */
    public List<BillSubscription> getBillSubscriptionList() {
        if (data == null)
            return new ArrayList<>();
        return data;
    }
}
