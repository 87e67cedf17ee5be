/*
 * Wraps a payment-history response: Gson fills the item list from "data" and four text fields from
 * "tips". Any getter returns null when its key is absent from the response.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem;

public class PaymentHistoryItemData implements Serializable {

    @SerializedName("data")
    private List<PaymentHistoryItem> data;

    @SerializedName("tips")
    private Tips tips;

    //region Getter&Setters

    public List<PaymentHistoryItem> getData() {
        // Returned as stored, so it is null rather than empty when "data" is missing; check before
        // iterating.
        return data;
    }

    public Tips getTips() {
        return tips;
    }

    //endregion
    //region Inner class

    public static class Tips implements Serializable {
        @SerializedName("rollback")
        private String rollback;

        @SerializedName("repeat")
        private String repeat;

        @SerializedName("fav")
        private String fav;

        @SerializedName("receipt")
        private String receipt;

        public String getRollback() {
            return rollback;
        }

        public String getRepeat() {
            return repeat;
        }

        public String getFav() {
            return fav;
        }

        public String getReceipt() {
            return receipt;
        }
    }

    //endregion
}
