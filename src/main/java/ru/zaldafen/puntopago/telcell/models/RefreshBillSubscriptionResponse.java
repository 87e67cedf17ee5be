/*
 * Wraps a server reply whose "data" number signals the outcome and whose "error" text explains a
 * failure.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshBillSubscriptionResponse implements Serializable {

    @SerializedName("data")
    private Integer result;

    @SerializedName("error")
    private String error;

    public boolean isSuccess() {
        // Only a code of 0 counts as success; null or any other code, e.g. 1, gives false. The
        // null check must come first because comparing with 0 unboxes the Integer.
        return result != null && result == 0;
    }

    public String getError() {
        return error;
    }

    public RefreshBillSubscriptionResponse(Integer result, String error) {
        this.result = result;
        this.error = error;
    }
}
