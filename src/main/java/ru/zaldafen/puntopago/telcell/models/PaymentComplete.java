/*
 * Pairs a request body that sends an account id with a receipt and a response that returns a
 * result and a payment id, each field named by its JSON key.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.zaldafen.puntopago.telcell.models.payment.ResultData;

public class PaymentComplete implements Serializable {

    public static class Request {
        @SerializedName("AccountId")
        public String accountId;
        @SerializedName("Receipt")
        public String receipt;

        public Request(String accountId, String receipt) {
            this.accountId = accountId;
            this.receipt = receipt;
        }
    }

    public static class Response {
        @SerializedName("Result")
        public ResultData result;
        @SerializedName("PaymentId")
        public String paymentId;
    }


}
