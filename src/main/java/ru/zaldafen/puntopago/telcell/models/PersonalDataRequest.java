/*
 * Builds one of two request bodies, written out by toString through Gson, which leaves out null
 * fields.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalDataRequest implements Serializable {
    @SerializedName("autoNum")
    private String autoNum;
    @SerializedName("email")
    private String email;
    @SerializedName("logo")
    private String logo;
    @SerializedName("change")
    private Boolean change;
    @SerializedName("persData")
    private Boolean persData;

    /**
     * Also sets change to true, giving a body with autoNum, email, logo and "change":true;
     * persData stays null and is omitted.
     */
    public PersonalDataRequest(String autoNum, String email, String logo) {
        this.autoNum = autoNum;
        this.email = email;
        this.logo = logo;
        this.change = true;
    }

    /**
     * Only persData is set, so the body is just {"persData":true} or {"persData":false}, and {} if
     * it is null.
     */
    public PersonalDataRequest(Boolean persData) {
        this.persData = persData;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
