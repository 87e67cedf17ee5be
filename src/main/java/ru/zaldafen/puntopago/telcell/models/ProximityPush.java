/*
 * Holds proximity push settings read by Gson: a list of messages plus radius, message limit, and
 * the interval, period and validity kept as text.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProximityPush implements Serializable {

    @SerializedName("pushMessage")
    private List<PushMessage> pushMessageList;

    @SerializedName("proximityInterval")
    private String proximityInterval;

    @SerializedName("proximityPeriod")
    private String proximityPeriod;

    /**
     * A primitive int, so a missing "proximityRadius" reads as 0, while messageLimit is an Integer
     * and stays null when absent.
     */
    @SerializedName("proximityRadius")
    private int proximityRadius;

    @SerializedName("messageLimit")
    private Integer messageLimit;

    @SerializedName("validThrough")
    private String validThrough;

    //region Getter&Setters

    public String getProximityInterval() {
        return proximityInterval;
    }

    public void setProximityInterval(String proximityInterval) {
        this.proximityInterval = proximityInterval;
    }


    public String getValidThrough() {
        return validThrough;
    }

    public void setValidThrough(String validThrough) {
        this.validThrough = validThrough;
    }

    public Integer getMessageLimit() {
        return messageLimit;
    }

    public int getProximityRadius() {
        return proximityRadius;
    }

    public String getProximityPeriod() {
        return proximityPeriod;
    }

    public void setMessageLimit(Integer messageLimit) {
        this.messageLimit = messageLimit;
    }

    public List<PushMessage> getPushMessageList() {
        // Returns a fresh empty list when none was read, so callers can iterate without a null
        // check; items added to that fresh list are not kept by this object.
        return pushMessageList == null ? new ArrayList<>() : pushMessageList;
    }

    public void setPushMessageList(List<PushMessage> pushMessageList) {
        this.pushMessageList = pushMessageList;
    }

    //endregion
}
