/*
 * Reads a response with a "data" object holding one integer result and an "errors" list. Errors
 * declares no fields, so each error entry is read as an empty object and only the list's size
 * carries information; result is 0 when absent.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalDataAdditional implements Serializable {

    @SerializedName("data")
    private Data data;

    @SerializedName("errors")
    private List<Errors> errors;

    //region Getter&Setter

    public Data getData() {
        return data;
    }

    public List<Errors> getErrors() {
        return errors;
    }

    //endregion
    //region Inner class

    public static class Errors {

    }

    public static class Data implements Serializable {

        @SerializedName("result")
        private int result;

        public int getResult() {
            return result;
        }
    }

    //endregion
}
