/*
 * Request body identifying a phone number and device, rendered to JSON by toString through Gson.
 * Fields still null are omitted by Gson: the reverse-call flag, access key id, language and
 * precheck appear only once they are set. os is a primitive and always appears, as 0, since
 * nothing here changes it.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneNumberData implements Serializable {
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("ReverseCall")
    private Boolean reverseCall;
    @SerializedName("AccessKeyId")
    private String accessKeyId;

    @SerializedName("DeviceId")
    private String deviceId;
    /**
     * Primitive with no setter, so it is always serialized as "os":0.
     */
    @SerializedName("os")
    private int os = 0;

    @SerializedName("RegistrationToken")
    private String registrationToken;

    @SerializedName("lang")
    private String lang;

    @SerializedName("precheck")
    private Boolean precheck;

    /**
     * Leaves precheck null, so the "precheck" key is absent from the output; the four-argument
     * constructor includes it.
     */
    public PhoneNumberData(String phoneNumber, String deviceId, String registrationToken) {
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.registrationToken = registrationToken;
    }

    public PhoneNumberData(String phoneNumber, String deviceId, String registrationToken, Boolean precheck) {
        this.precheck = precheck;
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.registrationToken = registrationToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Passing null removes "ReverseCall" from the body again.
     */
    public void setReverseCall(Boolean reverseCall) {
        this.reverseCall = reverseCall;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
    //region Getter&Setters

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
    //endregion
}
