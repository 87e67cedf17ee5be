package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A key/value setting of a product, property or button, e.g. "ButtonName" or
 * "SkipPropertyConfig" (which names the property to skip in PropertyToSkipKey).
 */
public class ExtendedParameter implements Serializable {

    @SerializedName("Key")
    public String key;

    @SerializedName("Value")
    public String value;

    @SerializedName("Title")
    public String title;

    @SerializedName("PropertyToSkipKey")
    public String propertyToSkipKey;

    /**
     * The pattern of a "SkipPropertyConfig" parameter: a requisite that matches it needs no
     * optional properties.
     */
    @SerializedName("ValidRegExp")
    public String validRegExp;

    /**
     * Read by the precheck screen ("PrecheckInfo" rows) and the coupon hint.
     */
    @SerializedName("Order")
    public String order;

    @SerializedName("IsBasic")
    public boolean isBasic;

    @SerializedName("IsBold")
    public boolean isBold;

    @SerializedName("IsPaymentRequisite")
    public String isPaymentRequisite;

    /**
     * The opening hours of an "AvailabilitySchedule" parameter, one entry per day ("Mon", "Tues",
     * "Wed", "Thurs", "Fri", "Sat", "Sun") with "HH:mm" times.
     */
    @SerializedName("ScheduleList")
    public ArrayList<Schedule> scheduleList;

    public static class Schedule implements Serializable {
        @SerializedName("Day")
        public String day;

        @SerializedName("Open")
        public String open;

        @SerializedName("Close")
        public String close;
    }
}
