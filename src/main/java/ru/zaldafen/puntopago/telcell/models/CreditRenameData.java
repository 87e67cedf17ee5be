/*
 * Reads the integer under "data" as a result code, which stays 0 when the key is missing.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditRenameData implements Serializable {

    @SerializedName("data")
    private int result;

    public int getResult() {
        return result;
    }
}
