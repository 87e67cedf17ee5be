/*
 * Top-level object that Gson fills from JSON carrying a "VeoliaSelectorDetails" object. Its single
 * field stays null when that key is absent, so callers must check it before reading the selector
 * items.
 */
package ru.zaldafen.puntopago.telcell.models.arm_veolia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VeoliaResponse implements Serializable {
    @SerializedName("VeoliaSelectorDetails")
    private VeoliaSelectorDetails veoliaSelectorDetails;

    public VeoliaSelectorDetails getVeoliaSelectorDetails() {
        return veoliaSelectorDetails;
    }

    @Override
    public String toString() {
        return
                "VeoliaResponse{" +
                        "veoliaSelectorDetails = '" + veoliaSelectorDetails + '\'' +
                        "}";
    }
}
