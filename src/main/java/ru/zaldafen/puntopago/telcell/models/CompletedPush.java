/*
 * Pairs a Long date with a filial id string under the JSON keys "date" and "filialId". The
 * no-argument constructor leaves both null until the setters fill them.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompletedPush implements Serializable {

    /**
     * Package-private, so classes in this package can read it without the getter.
     */
    @SerializedName("date")
    Long date;

    @SerializedName("filialId")
    String filialId;

    public CompletedPush() {
    }

    public CompletedPush(Long date, String filialId) {
        this.date = date;
        this.filialId = filialId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getFilialId() {
        return filialId;
    }

    public void setFilialId(String filialId) {
        this.filialId = filialId;
    }
}
