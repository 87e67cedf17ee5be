/*
 * One extra value from a check reply, placed by its group index and index.
 */
package ru.zaldafen.puntopago.telcell.models.checkResponse;

import com.google.gson.annotations.SerializedName;

public class Details {

    @SerializedName("GroupIndex")
    public int groupindex;
    @SerializedName("Index")
    public int index;
    @SerializedName("Value")
    public String value;
}
