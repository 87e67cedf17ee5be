/*
 * Request body that confirms an account for a phone number and device, combining the registration
 * token, access key id and reverse-call code; toString renders it to JSON through Gson. Gson omits
 * null fields, so lang appears only after setLang, and confirm appears only when the six-argument
 * constructor is given a non-null value.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostConfirmAccountData implements Serializable {
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("RegistrationToken")
    private String registrationToken;
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    /**
     * Has no getter or setter; it is set only through the constructors and leaves the object only
     * through toString.
     */
    @SerializedName("ReverseCallCode")
    private String reverseCallCode;
    @SerializedName("lang")
    private String lang;
    @SerializedName("confirm")
    private Boolean confirm;

    public PostConfirmAccountData(String phoneNumber, String deviceId, String registrationToken, String accessKeyId, String reverseCallCode, Boolean confirm) {
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.registrationToken = registrationToken;
        this.accessKeyId = accessKeyId;
        this.reverseCallCode = reverseCallCode;
        this.confirm = confirm;
    }

    /**
     * Leaves confirm null, so the body carries no "confirm" key at all rather than false.
     */
    public PostConfirmAccountData(String phoneNumber, String deviceId, String registrationToken, String accessKeyId, String reverseCallCode) {
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.registrationToken = registrationToken;
        this.accessKeyId = accessKeyId;
        this.reverseCallCode = reverseCallCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
