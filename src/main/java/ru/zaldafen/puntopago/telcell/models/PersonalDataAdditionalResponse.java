/*
 * Reads a response with a "data" object and an "errors" list whose entries have no fields.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalDataAdditionalResponse implements Serializable {

    @SerializedName("data")
    private AdditionalData additionalData;
    @SerializedName("errors")
    private List<Errors> errors;

    public int getResult() {
        // Delegates to the data object, so it throws NullPointerException when "data" was missing
        // from the response.
        return additionalData.getResult();
    }

    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    public List<Errors> getErrors() {
        return errors;
    }


    //region Inner Classes

    public static class Errors {
    }

    //endregion
}
