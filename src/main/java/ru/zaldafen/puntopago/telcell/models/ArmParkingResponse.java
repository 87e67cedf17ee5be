package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ArmParkingResponse implements Serializable {

    @SerializedName("Products")
    private ArmParkingProducts armParkingProducts;

    public ArmParkingProducts getArmParkingProducts() {
        return armParkingProducts;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing ArmParkingResponse.
     */
    public class ArmParkingProducts implements Serializable {
        @SerializedName("Parking")
        private ArrayList<Map<String, String>> resulParkingtMap;
        @SerializedName("Fine")
        private Map<String, String> resultFineMap;

        /**
         * Null when "Parking" is missing from the reply; otherwise each map is one parking entry.
         */
        public ArrayList<Map<String, String>> getResulParkingtMap() {
            return resulParkingtMap;
        }

        public Map<String, String> getResultFineMap() {
            return resultFineMap;
        }
    }
}
