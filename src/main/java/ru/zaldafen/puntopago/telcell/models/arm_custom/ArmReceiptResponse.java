/*
 * Outer envelope of a custom receipt reply; the payload sits under data and is null when that key
 * is absent.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArmReceiptResponse implements Serializable {

    @SerializedName("data")
    private ArmReceiptRes data;

    public ArmReceiptRes getData() {
        return this.data;
    }

}
