/*
 * Maps a reply shaped {"VehicleViolations":{"VehicleViolation":[...]}}, where each violation is a
 * map from string keys to string values, so its columns are not fixed here.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class VehicleViolationsResponse implements Serializable {

    @SerializedName("VehicleViolations")
    private Vehicleviolations vehicleviolations;

    public Vehicleviolations getVehicleviolations() {
        return vehicleviolations;
    }


    public class Vehicleviolations implements Serializable {

        @SerializedName("VehicleViolation")
        private ArrayList<Map<String,String>> resultMap;

        /**
         * Returns the stored list itself, or null when either JSON level is absent.
         */
        public ArrayList<Map<String, String>> getResultMap() {
            return resultMap;
        }
    }


}
