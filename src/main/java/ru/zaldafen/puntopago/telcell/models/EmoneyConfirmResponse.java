/*
 * Wraps an e-money confirmation: the "data" result plus a list of untyped errors.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData;

public class EmoneyConfirmResponse implements Serializable {

    @SerializedName("data")
    private EmoneyConfirmResponseData data;

    @SerializedName("errors")
    private ArrayList<Object> errors;

    public EmoneyConfirmResponseData getData() {
        return data;
    }

    /**
     * Succeeds only when data is present, its result is 0 and errors is null or empty.
     */
    public boolean isSuccess() {
        return data != null && data.getResult() == 0 && (errors == null || errors.isEmpty());
    }
}
