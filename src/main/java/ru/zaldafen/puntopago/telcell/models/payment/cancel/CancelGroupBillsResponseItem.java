/*
 * Holds one entry of a batch cancel reply as Gson reads it: a payload with a numeric result and a
 * base URL, a list of errors and the echoed request id. isSuccess reduces the entry to pass or
 * fail.
 */
package ru.zaldafen.puntopago.telcell.models.payment.cancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CancelGroupBillsResponseItem implements Serializable {

    @SerializedName(value = "data")
    private Data data;

    @SerializedName(value = "errors")
    private List<CancelGroupBillsResponseItem.Errors> errors;

    @SerializedName(value = "rqId")
    private int requestId;

    public Data getData() {
        return data;
    }

    public List<Errors> getErrors(){
        return errors;
    }

    /**
     * Success needs a payload, a non-null result and a result equal to 0; a missing payload, a
     * null result or another code such as 1 counts as failure.
     */
    public boolean isSuccess(){
        return data != null && data.getResult() != null && data.getResult() == 0;
    }


    public static class Data {
        @SerializedName(value = "result")
        private Integer result;

        @SerializedName(value = "baseUrl")
        private String baseUrl;

        public Data() {

        }

        public Integer getResult() {
            return result;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }
    }

    public static class Errors {

    }
}
