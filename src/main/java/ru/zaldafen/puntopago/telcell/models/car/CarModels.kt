/*
 * Gson-mapped vehicle-list response: "data" holds an integer result and the client's vehicles,
 * each with an id, licence, name, passport, plate and an optional fines flag. Defaults (-1, empty
 * string, empty list) remain when a property is absent from the JSON. Vehicles compare by value.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CarModels: Serializable {

    @SerializedName("data")
    var data: Data = Data()

    class Data: Serializable {

        @SerializedName("result")
        var result: Int = -1

        @SerializedName("clientVehicles")
        var vehicles: List<Vehicle> = ArrayList()

        class Vehicle: Serializable {

            @SerializedName("activeFines")
            var activeFines: Boolean? = null

            @SerializedName("vehicleId")
            var vehicleId: Int = -1

            @SerializedName("driversLicense")
            var driversLicense: String = ""

            @SerializedName("vehicleName")
            var vehicleName: String = ""

            @SerializedName("vehiclePassport")
            var vehiclePassport: String = ""

            @SerializedName("vehicleNum")
            var vehicleNum: String = ""

            // Two vehicles are equal when id, licence, name, passport and plate all match;
            // activeFines is left out, so a change in fine status alone does not make them differ.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Vehicle) return false

                if (vehicleId != other.vehicleId) return false
                if (driversLicense != other.driversLicense) return false
                if (vehicleName != other.vehicleName) return false
                if (vehiclePassport != other.vehiclePassport) return false
                if (vehicleNum != other.vehicleNum) return false

                return true
            }

            // Mixes the same five fields as equals, starting from vehicleId and multiplying by 31
            // before adding each string hash, so equal vehicles get equal hashes.
            override fun hashCode(): Int {
                var result = vehicleId
                result = 31 * result + driversLicense.hashCode()
                result = 31 * result + vehicleName.hashCode()
                result = 31 * result + vehiclePassport.hashCode()
                result = 31 * result + vehicleNum.hashCode()
                return result
            }
        }
    }
}
