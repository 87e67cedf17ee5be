package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

/**
 * How the catalogue is laid out; stored as one row of the ViewSchemaData table.
 */
public class ViewSchemaData extends BaseData {

    public int uid;

    @SerializedName("categories")
    public String categories;
}
