/*
 * Wraps a payout response whose "data" object Gson first reads as a flat map of strings, alongside
 * a list of errors. getData converts that map into a typed PayoutData on each call, and PayoutData
 * reports success only when its result is 0.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData;

public class PayoutResult implements Serializable {

    @SerializedName("data")
    private Map<String, String> data;
    @SerializedName("errors")
    private List<EmoneyResponseData.ErrorData> errorData;

    public List<EmoneyResponseData.ErrorData> getErrorData() {
        return errorData;
    }

    public Map<String, String> getDataMap() {
        return data;
    }

    public PayoutData getData() {
        // Turns the map back into a JSON tree and reads it as PayoutData, so numeric strings such
        // as "0" fill the int and Integer fields; a new object is built on every call, and a null
        // map gives null.
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(data);
        return gson.fromJson(jsonElement, PayoutData.class);
    }

    //region Inner Classes

    public static class PayoutData implements Serializable {
        @SerializedName("partner")
        private int partner;

        @SerializedName("paymentId")
        private String paymentId;

        @SerializedName("orgName")
        private String orgName;

        @SerializedName("status")
        private Integer status;

        @SerializedName("error")
        private String error;

        @SerializedName("result")
        private Integer result;

        @SerializedName("loanId")
        private String loanid;

        @SerializedName("sum")
        private String sum;


        public String getError() {
            return error;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public String getOrgName() {
            return orgName;
        }

        public Integer getStatus() {
            return status;
        }

        public String getLoanid() {
            return loanid;
        }

        public int getPartner() {
            return partner;
        }

        public String getSum() {
            // Falls back to an empty string so callers can display the sum without a null check.
            return sum == null ? "" : sum;
        }

        public int getResult() {
            // Unboxes result, so it throws NullPointerException when "result" was absent;
            // isSuccess is the check that tolerates a missing result.
            return result;
        }

        public boolean isSuccess() {
            // Example: result 0 gives true, while result 2 or a missing result gives false.
            return result != null && result == 0;
        }
    }

    public static class ErrorData implements Serializable {

        @SerializedName("elm")
        private String elm;
        @SerializedName("text")
        private String text;

        public String getElm() {
            return elm;
        }

        public String getText() {
            return text;
        }
    }

    //endregion
}
