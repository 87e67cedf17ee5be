/*
 * Reads the outcome of a bonus card delete from "data.result".
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteBonusCardResponse implements Serializable {

    @SerializedName("data")
    private Data data;

    /**
     * True only for the exact string "0"; a missing data object, a missing result or any other
     * text gives false.
     */
    public boolean isSuccess() {
        return data != null && data.result != null && data.result.equals("0");
    }

    private static class Data {
        @SerializedName("result")
        private String result;

        public String getResult() {
            return result;
        }
    }
}
