package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A settlement of a point of sale, written into PosData's JSON as {"Id", "Name"}.
 */
public class RegionData implements Serializable {

    @SerializedName("Id")
    private String regionId;

    @SerializedName("Name")
    private String name;

    public String getRegionId() {
        return regionId;
    }

    public String getName() {
        return name;
    }
}
