/*
 * Maps one branch location from JSON: a numeric kind, a cash-out flag, contact fields, hours text,
 * coordinates and an OfficeSchedule. Coordinates arrive as strings and are parsed to double on
 * every getter call, falling back to 0 when absent or unparseable. toString builds a JSON-like
 * string and expects schedule to be set.
 */
package ru.zaldafen.puntopago.telcell.models.office;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class OfficeData extends BaseData {

    /**
     * Named int codes for the values getType() may return; nothing in this class compares against
     * them.
     */
    public static final int TYPE_OFFICE = 0;
    public static final int TYPE_TERMINAL = 1;
    public static final int TYPE_SHOP = 2;
    public static final int TYPE_RESTAURANT = 3;

    @SerializedName("imageName")
    private String imageName;

    @SerializedName("type")
    private Integer type;

    @SerializedName("cashout")
    private boolean cashout;

    @SerializedName("filialId")
    private int filialId;

    @SerializedName("address")
    private String address = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("oh")
    private String onlineHours;

    @SerializedName("lat")
    private String latitude;

    @SerializedName("long")
    private String longitude;

    @SerializedName("schedule")
    private OfficeSchedule schedule;

    public String getImageName() {
        return imageName;
    }

    public Integer getType() {
        return type;
    }

    public boolean isCashout() {
        return cashout;
    }

    public int getFilialId() {
        return filialId;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getOnlineHours() {
        return onlineHours;
    }

    /**
     * null gives 0.0, "40.18" gives 40.18, and "40.18x" prints the stack trace and returns 0.0, so
     * 0 cannot be told apart from a bad value.
     */
    public double getLatitude() {
        double latitude = 0;
        try {
            latitude = this.latitude == null ? 0d : Double.valueOf(this.latitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return latitude;
    }

    /**
     * Same rules as getLatitude, applied to the "long" string.
     */
    public double getLongitude() {
        double longitude = 0;
        try {
            longitude = this.longitude == null ? 0d : Double.valueOf(this.longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return longitude;
    }

    public OfficeSchedule getSchedule() {
        return schedule;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, including the int filialId (e.g. "filialId":"5").
        // Latitude and longitude appear as the raw strings, not as parsed doubles.
        return "{" +
                "\"filialId\":" + "\"" + filialId + "\"" +
                ",\"address\":" + "\"" + address + "\"" +
                ",\"name\":" + "\"" + name + "\"" +
                ",\"phone\":" + "\"" + phone + "\"" +
                ",\"onlineHours\":" + "\"" + onlineHours + "\"" +
                ",\"latitude\":" + "\"" + latitude + "\"" +
                ",\"longitude\":" + "\"" + longitude + "\"" +
                ",\"schedule\":" + "\"" + schedule.toString() + "\"" +
                "}";
    }
}
