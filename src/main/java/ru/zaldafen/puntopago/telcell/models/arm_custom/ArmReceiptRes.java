/*
 * Result code and selector details of a custom receipt reply.
 */
package ru.zaldafen.puntopago.telcell.models.arm_custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArmReceiptRes implements Serializable {

    /**
     * Starts at 1, so a reply lacking result fails: Gson keeps initializers through the implicit
     * no-arg constructor, and only 0 counts as success.
     */
    @SerializedName("result")
    private int result = 1;

    @SerializedName("ArmPublicServicesSelectorDetails")
    private ArmDetails details;

    public boolean isSuccess() {
        return this.result == 0;
    }

    public ArmDetails getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return
                "ArmReceiptRes{" +
                        "details = '" + details + '\'' +
                        "}";
    }
}
