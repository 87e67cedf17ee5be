/*
 * Generic wrapper for the JSON "data" value; getDataResponse and getResult return the same field.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> {

    @SerializedName("data")
    T dataResponse;

    public T getDataResponse() {
        return dataResponse;
    }

    public T getResult() {
        return dataResponse;
    }
}
