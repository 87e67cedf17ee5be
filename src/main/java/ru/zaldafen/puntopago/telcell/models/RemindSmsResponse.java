/*
 * Reads a reply whose data.results text decides success.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemindSmsResponse implements Serializable {

    @SerializedName("data")
    private Data data;

    public boolean isSuccess() {
        // Lowercases results and looks for the quoted token "ok", so a quoted "OK" or "Ok" passes,
        // while "okay" or a missing data object fails.
        return data != null && data.results != null && data.results.toLowerCase().contains("\"ok\"");
    }

    public class Data implements Serializable {

        @SerializedName("results")
        private String results;

    }
}
