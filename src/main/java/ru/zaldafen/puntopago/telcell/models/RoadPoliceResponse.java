/*
 * Models a reply with a "data" block and an "errors" list, and the list reuses
 * PayoutResult.ErrorData entries. Data holds a results text, a numeric result, a result_code
 * string, and the service id and title. No success test is defined here, so callers decide from
 * these values.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoadPoliceResponse implements Serializable {

    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("errors")
    private List<PayoutResult.ErrorData> errors;

    public List<PayoutResult.ErrorData> getErrors() {
        return errors;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @Expose
        @SerializedName("results")
        private String results;

        /**
         * This is an int, so a reply without "result" reads as 0.
         */
        @Expose
        @SerializedName("result")
        private int result;

        @Expose
        @SerializedName("result_code")
        private String resultCode;

        @Expose
        @SerializedName("serviceId")
        private String serviceid;

        @Expose
        @SerializedName("serviceTitle")
        private String servicetitle;

        public String getResults() {
            return results;
        }

        public String getServicetitle() {
            return servicetitle;
        }

        public String getServiceid() {
            return serviceid;
        }

        public String getResultCode() {
            return resultCode;
        }

        public int getResult() {
            return result;
        }
    }

}
