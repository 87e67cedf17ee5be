/*
 * Top-level response for a bill list: Gson turns the "data" array into ClientBill objects and the
 * "tips" object into a Tips holder.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClientBillsResponseData implements Serializable {

    @SerializedName("data")
    private List<ClientBill> data;

    @SerializedName("tips")
    private Tips tips;

    /**
     * Returns the list as deserialized, which is null when "data" is absent.
     */
    public List<ClientBill> getClientBillList() {
        return data;
    }

    public Tips getTips() {
        return tips;
    }


    /**
     * Holds the two strings under the "reject" and "pay" keys of the "tips" object and returns
     * them unchanged.
     */
    public static class Tips {
        @SerializedName("reject")
        private String reject;

        @SerializedName("pay")
        private String pay;

        public String getReject() {
            return reject;
        }

        public String getPay() {
            return pay;
        }
    }
}
