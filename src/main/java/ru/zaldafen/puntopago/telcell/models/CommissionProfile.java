/*
 * Describes one commission rule: a percent that applies within an amount range and a daily time
 * window, tied to a product and a profile name. Gson fills the fields from capitalised keys such
 * as "CommissionPercent". The _id Long, with its own accessors, is kept apart from the "Id" value
 * held in commissionId. timeIsValid tests whether the current time of day lies inside the window,
 * and toString prints every field except _id.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils;

public class CommissionProfile implements Serializable {

    protected Long _id;

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        this._id = id;
    }

    @SerializedName("Id")
    private long commissionId;

    /**
     * Time-of-day string; timeIsValid parses it with DateTimeUtils.getHoursMinutes and compares
     * only its minute of day.
     */
    @SerializedName("TimeFrom")
    private String timeFrom;

    @SerializedName("TimeTo")
    private String timeTo;

    /**
     * Bounds of the amount range; nothing in this class compares amounts against them.
     */
    @SerializedName("AmountFrom")
    private double amountFrom;

    @SerializedName("AmountTo")
    private double amountTo;

    @SerializedName("CommissionPercent")
    private double commissionPercent;

    @SerializedName("ProfileName")
    private String profileName;

    @SerializedName("ProductId")
    private long productId;

    /**
     * Leaves the strings and _id null and the numbers 0.
     */
    public CommissionProfile() {
    }

    public CommissionProfile(long commissionId,
                             String timeFrom,
                             String timeTo,
                             double amountFrom,
                             double amountTo,
                             double commissionPercent,
                             String profileName,
                             long productId) {
        this.commissionId = commissionId;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.amountFrom = amountFrom;
        this.amountTo = amountTo;
        this.commissionPercent = commissionPercent;
        this.profileName = profileName;
        this.productId = productId;
    }

    public long getCommissionId() {
        return commissionId;
    }

    public void setCommissionId(long commissionId) {
        this.commissionId = commissionId;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public void setTimeFrom(String timeFrom) {
        this.timeFrom = timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public void setTimeTo(String timeTo) {
        this.timeTo = timeTo;
    }

    public double getAmountFrom() {
        return amountFrom;
    }

    public void setAmountFrom(double amountFrom) {
        this.amountFrom = amountFrom;
    }

    public double getAmountTo() {
        return amountTo;
    }

    public void setAmountTo(double amountTo) {
        this.amountTo = amountTo;
    }

    public double getCommissionPercent() {
        return commissionPercent;
    }

    public void setCommissionPercent(double commissionPercent) {
        this.commissionPercent = commissionPercent;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Returns true when the current minute of day lies between the minutes of timeFrom and timeTo,
     * both ends included. For example, if timeFrom gives minute 540 and timeTo gives minute 1080,
     * the method returns true at minute 720 and false at minute 1081.
     */
    public boolean timeIsValid() {
        // Read once, so both comparisons use the same instant.
        DateTime time = DateTime.now();
        try {
            // Null bounds short-circuit to false before any parsing.
            return timeFrom != null && timeTo != null
                    && DateTimeUtils.getHoursMinutes(timeFrom).getMinuteOfDay() <= time.getMinuteOfDay()
                    && DateTimeUtils.getHoursMinutes(timeTo).getMinuteOfDay() >= time.getMinuteOfDay();
        } catch (Exception e) {
            // Any exception from parsing is printed, and the method then falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        return "CommissionProfile{" +
                "commissionId=" + commissionId +
                ", timeFrom='" + timeFrom + '\'' +
                ", timeTo='" + timeTo + '\'' +
                ", amountFrom=" + amountFrom +
                ", amountTo=" + amountTo +
                ", commissionPercent=" + commissionPercent +
                ", profileName='" + profileName + '\'' +
                ", productId=" + productId +
                '}';
    }
}
