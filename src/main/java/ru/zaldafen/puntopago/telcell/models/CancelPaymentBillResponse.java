package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CancelPaymentBillResponse implements Serializable {

    @SerializedName("errors")
    private List<Errors> errors;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public List<Errors> getErrors() {
        return errors;
    }

    /**
     * Success means a result of exactly 0; a missing data block, a missing result or any other
     * code such as 1 gives false. The null checks run first, so the Integer is never unboxed while
     * null.
     */
    public boolean isSuccess(){
        return data != null && data.getResult() != null && data.getResult() == 0;
    }

    public static class Errors implements Serializable {
    }

    public static class Data implements Serializable {

        @SerializedName("result")
        private Integer result;

        public Integer getResult() {
            return result;
        }
    }

}
