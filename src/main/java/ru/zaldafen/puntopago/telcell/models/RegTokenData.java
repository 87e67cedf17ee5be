/*
 * Builds the device registration body sent as JSON: a fixed os value of 0, the device id and the
 * push token, rendered by toString through Gson.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegTokenData implements Serializable {
    @SerializedName("os")
    private int os = 0;

    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("RegistrationToken")
    private String registrationToken;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public RegTokenData(String deviceId, String registrationToken) {
        this.deviceId = deviceId;
        // The token is stored with a "GCM:" prefix, so both getRegistrationToken and the JSON
        // carry it; ("d1","abc") gives {"os":0,"DeviceId":"d1","RegistrationToken":"GCM:abc"}.
        this.registrationToken = "GCM:" + registrationToken;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
