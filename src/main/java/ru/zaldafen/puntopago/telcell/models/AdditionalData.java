package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalData implements Serializable {

    @SerializedName("result")
    private int result;
    @SerializedName("region")
    private String region;
    @SerializedName("email")
    private String email;
    /**
     * The JSON key is "autoNum" while the field is autonum; getAutoNum returns it.
     */
    @SerializedName("autoNum")
    private String autonum;
    @SerializedName("sex")
    private String sex;
    @SerializedName("logo")
    private String logo;

    /**
     * Used when Gson builds the object, leaving result at 0 until the parsed value is written.
     */
    public AdditionalData() {
    }

    /**
     * Builds an instance that holds only a result code and leaves every string field null.
     */
    public AdditionalData(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public String getRegion() {
        return region;
    }

    public String getEmail() {
        return email;
    }

    public String getAutoNum() {
        return autonum;
    }

    public String getSex() {
        return sex;
    }

    public String getLogo() {
        return logo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
