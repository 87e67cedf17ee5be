/*
 * Request body for registering an agent by phone number, nickname and tariff id, rendered to JSON
 * by a hand-built toString.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostRegisterAgentData implements Serializable {

    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("TariffId")
    private String tariffId;

    public PostRegisterAgentData(String ph, String nick, String tariff) {
        this.phoneNumber = ph;
        this.nickName = nick;
        this.tariffId = tariff;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTariffId() {
        return tariffId;
    }

    public void setTariffId(String tariffId) {
        this.tariffId = tariffId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // Includes NickName only when it is non-null and non-empty, so phone "p", nickname "" and
        // tariff "t" give {"PhoneNumber":"p","TariffId":"t"}; a null phone or tariff prints as the
        // quoted text "null".
        String dateStr = nickName != null && !nickName.isEmpty() ? "\"NickName\":\"" + getNickName() + "\"," : "";
        return "{" +
                "\"PhoneNumber\":\"" + getPhoneNumber() + "\"," +
                dateStr +
                "\"TariffId\":\"" + getTariffId() + "\"}";
    }
}
