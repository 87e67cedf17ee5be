/*
 * Gson-mapped GPS settings as received: an enabled flag, period and radius as strings, and the
 * push limit and interval as boxed integers.
 */
package ru.zaldafen.puntopago.telcell.models.configuration;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigurationGpsSettingsRaw implements Serializable {

    /**
     * Boxed types keep a missing key as null, so callers must check for null before unboxing.
     */
    @SerializedName("enabled")
    private Boolean enabled;

    /**
     * Period and radius stay unparsed strings, and converting them to numbers is left to the
     * caller.
     */
    @SerializedName("period")
    private String period;

    @SerializedName("radius")
    private String radius;

    @SerializedName("pushLimit")
    private Integer pushLimit;

    @SerializedName("interval")
    private Integer interval;


    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Integer getPushLimit() {
        return pushLimit;
    }

    public void setPushLimit(Integer pushLimit) {
        this.pushLimit = pushLimit;
    }

    /**
     * Interval has a getter but no setter, unlike the other fields.
     */
    public Integer getInterval() {
        return interval;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
