/*
 * Holds the country and locale read from the keys "Country" and "Locale". The static getPostData
 * works separately from these fields: it builds a coordinate JSON body through the private nested
 * classes PostData and CoordsData.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoInfoData implements Serializable {

    @SerializedName("Country")
    private String country;

    @SerializedName("Locale")
    private String locale;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * Nests the coordinates under "Coords", so lat 1.5 and lon 2.25 give
     * {"Coords":{"Latitude":1.5,"Longitude":2.25}}.
     */
    public static String getPostData(double lat, double lon) {
        PostData postData = new PostData(lat, lon);
        Gson gson = new Gson();
        return gson.toJson(postData);
    }


    @Override
    public String toString() {
        return "GeoInfoData{" +
                "country='" + country + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }

    /**
     * Private, so it exists here only to shape the JSON produced by getPostData.
     */
    private static class PostData {
        @SerializedName("Coords")
        private CoordsData coordsData;

        public PostData(double lat, double lon) {
            coordsData = new CoordsData(lat, lon);
        }

        private static class CoordsData {
            @SerializedName("Latitude")
            private double latitude;

            @SerializedName("Longitude")
            private double longitude;

            public CoordsData(double latitude, double longitude) {
                this.latitude = latitude;
                this.longitude = longitude;
            }
        }
    }
}
