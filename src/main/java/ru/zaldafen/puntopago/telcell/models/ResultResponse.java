/*
 * Holds the integer "data" code returned by the server.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultResponse implements Serializable {
    @SerializedName("data")
    private Integer result;

    public int getResult() {
        // Unboxing means a reply without data throws NullPointerException here.
        return result;
    }
}
