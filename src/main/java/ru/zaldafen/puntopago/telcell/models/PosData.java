/*
 * Describes a point of sale and its owner: names, identity number, contact details, settlement,
 * street address, opening hours, coordinates, birth date and image. Gson can fill it from the
 * annotated keys, a Parcel constructor rebuilds it by reading fields in a fixed order, and
 * toString builds the JSON by hand rather than through Gson. getFormattedBirthDate reformats the
 * stored birth date for display.
 */
package ru.zaldafen.puntopago.telcell.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class PosData extends BaseData {


    /**
     * getFormattedBirthDate expects this text in yyyyMMdd form, for example "19900215".
     */
    @SerializedName("BirthDate")
    private String birthDate;

    /**
     * Set only by the Parcel constructor and setRegionData; the main constructor leaves it null.
     */
    @SerializedName("Region")
    private RegionData regionData;

    @SerializedName("PosName")
    private String posName;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("ICN")
    private String icn;


    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("Email")
    private String email;

    /**
     * Unlike Region, this is written by toString as a nested object with Id and Name.
     */
    @SerializedName("Settlement")
    private RegionData settlement;

    @SerializedName("StreetAddress")
    private String streetAddress;

    @SerializedName("OpeningHours")
    private OpenHours openHours;

    @SerializedName("GeoCoords")
    private GeoCoords geoCoords;

    @SerializedName("Image")
    private String image;

    /**
     * Fills every field except regionData, which stays null.
     */
    public PosData(String posName, String firstName, String lastName, String icn, String phoneNumber, String email, RegionData settlement, String streetAddress, OpenHours openHours, GeoCoords geoCoords, String birthDate, String image) {
        this.posName = posName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.icn = icn;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.settlement = settlement;
        this.streetAddress = streetAddress;
        this.openHours = openHours;
        this.geoCoords = geoCoords;
        this.birthDate = birthDate;
        this.image = image;
    }

    /**
     * Reads fields in this exact order, so whatever writes the parcel must use the same sequence:
     * six strings, settlement, street, opening hours, coordinates, image, region, then birth date.
     * One read out of step shifts every later field or fails a cast.
     */
    public PosData(Parcel in) {
        posName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        icn = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        settlement = (RegionData) in.readSerializable();
        streetAddress = in.readString();
        openHours = (OpenHours) in.readSerializable();
        geoCoords = (GeoCoords) in.readSerializable();
        image = in.readString();
        regionData = (RegionData) in.readSerializable();
        birthDate = in.readString();
    }

    @Override
    public String toString() {
        // Replaces a null settlement with an empty RegionData before formatting, so this call
        // changes the object's state; openHours and geoCoords get no such guard and must be
        // non-null.
        if (settlement == null) {
            settlement = new RegionData();
        }
        // Built by string concatenation with keys matching the @SerializedName values. Quoted values
        // have quotes and backslashes escaped, and a null string appears as the quoted text "null". Latitude and
        // Longitude are output as bare numbers, for example "Latitude":1.5. regionData is not
        // included.
        return "{" +
                "\"PosName\":\"" + jsonEscape(posName) + "\"," +
                "\"FirstName\":\"" + jsonEscape(firstName) + "\"," +
                "\"LastName\":\"" + jsonEscape(lastName) + "\"," +
                "\"ICN\":\"" + jsonEscape(icn) + "\"," +
                "\"BirthDate\":\"" + jsonEscape(birthDate) + "\"," +
                "\"PhoneNumber\":\"" + jsonEscape(phoneNumber) + "\"," +
                "\"Email\":\"" + jsonEscape(email) + "\"," +
                "\"Settlement\":{" +
                "\"Id\":\"" + jsonEscape(settlement.getRegionId()) + "\"," +
                "\"Name\":\"" + jsonEscape(settlement.getName()) + "\"" + "}," +
                "\"StreetAddress\":\"" + jsonEscape(streetAddress) + "\"," +
                "\"OpeningHours\":{" +
                "\"Begin\":\"" + jsonEscape(openHours.beginHours) + "\"," +
                "\"End\":\"" + jsonEscape(openHours.endHours) + "\"" + "}," +
                "\"GeoCoords\":{" +
                "\"Latitude\":" + geoCoords.lat + "," +
                "\"Longitude\":" + geoCoords.lon +
                "}," +
                "\"Image\":\"" + jsonEscape(image) + "\"" + "}";
    }

    private static String jsonEscape(Object value) {
        // Backslashes are doubled before quotes are escaped. In the reverse order the backslash
        // added for a quote would itself be doubled, turning a"b into a\\"b instead of a\"b.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    //region Getter&Setter
    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIcn() {
        return icn;
    }

    /**
     * The parameter name differs, but it sets icn, which toString writes under "ICN".
     */
    public void setIcn(String INP) {
        this.icn = INP;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public RegionData getSettlement() {
        return settlement;
    }

    public void setSettlement(RegionData settlement) {
        this.settlement = settlement;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public OpenHours getOpenHours() {
        return openHours;
    }

    public void setOpenHours(OpenHours openHours) {
        this.openHours = openHours;
    }

    public GeoCoords getGeoCoords() {
        return geoCoords;
    }

    public void setGeoCoords(GeoCoords geoCoords) {
        this.geoCoords = geoCoords;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RegionData getRegionData() {
        return regionData;
    }

    public void setRegionData(RegionData regionData) {
        this.regionData = regionData;
    }

    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Parses birthDate as yyyyMMdd and reformats it as yyyy.MM.dd, so "19900215" gives
     * "1990.02.15". If the value is null or malformed, the exception is caught, its stack trace
     * printed, and an empty string returned.
     */
    public String getFormattedBirthDate() {
        String formatDate = "";
        try {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMdd").withLocale(new Locale("es_US"));
            DateTime dateTime = DateTime.parse(birthDate, fmt);
            formatDate = dateTime.toString("yyyy.MM.dd");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return formatDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    //endregion

    //region Inner class
    public static class OpenHours implements Serializable {

        /**
         * Both hours are kept as text exactly as received; nothing here parses or checks them.
         */
        @SerializedName("Begin")
        private String beginHours;

        @SerializedName("End")
        private String endHours;

        public OpenHours(String beginHours, String endHours) {
            this.beginHours = beginHours;
            this.endHours = endHours;
        }

        public String getBeginHours() {
            return beginHours;
        }

        public void setBeginHours(String beginHours) {
            this.beginHours = beginHours;
        }

        public String getEndHours() {
            return endHours;
        }

        public void setEndHours(String endHours) {
            this.endHours = endHours;
        }
    }

    /**
     * Coordinates are primitive doubles, so missing values read as 0.0, and toString writes them
     * unquoted, for example "Latitude":40.18.
     */
    public static class GeoCoords implements Serializable {
        @SerializedName("Latitude")
        private double lat;

        @SerializedName("Longitude")
        private double lon;

        public GeoCoords(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
    //endregion
}
