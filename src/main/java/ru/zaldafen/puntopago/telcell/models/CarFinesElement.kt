/*
 * Holds a car-fines response: Gson fills the data payload and an error list, and custom Java
 * serialization stores only the payload. The nested CarFinesData and ViolationRequisiteData
 * classes are serializable too, and ViolationRequisiteData identifies an entry by its requisite
 * alone.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.models.car.CarFines
import ru.zaldafen.puntopago.telcell.models.car.CarModels
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class CarFinesElement: Serializable {
    @SerializedName("data")
    var carFinesData: CarFinesData? = null
    @SerializedName("errors")
    val errorData: List<EmoneyResponseData.ErrorData>? = null

    /**
     * Only carFinesData is written, so after deserialization errorData is null, whatever it held
     * before.
     */
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(carFinesData)
    }

    private fun readObject(input: ObjectInputStream) {
        carFinesData = input.readObject() as CarFinesData?
    }

    class CarFinesData : Serializable {
        @SerializedName("vehicleFines")
        var vehicleFines: CarFines.CarFinesData.VehicleFineData? = null
        /**
         * Stays -1 when the JSON has no result key, because Gson builds this class through its
         * no-argument constructor.
         */
        @SerializedName("result")
        var result: Int = -1

        private fun writeObject(out: ObjectOutputStream) {
            // readObject below reads result and then vehicleFines, so the two methods must keep
            // the same order or the stream is misread.
            out.writeInt(result)
            out.writeObject(vehicleFines)
        }

        private fun readObject(input: ObjectInputStream) {
            result = input.readInt()
            vehicleFines = input.readObject() as CarFines.CarFinesData.VehicleFineData?
        }
    }

    class ViolationRequisiteData(
            var vehicle: CarModels.Data.Vehicle?,
            var amount: String? = "-1",
            var amountFull: String? = "-1",
            var commission: String? = "-1",
            var requisite: String?,
            var serviceId: Long? = -1,
            var isSelected: Boolean,
            var isError: Boolean = false,
            var date: String = ""
            ): Serializable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViolationRequisiteData) return false

            // Only requisite counts, so two entries with the same requisite but different amounts
            // or selection flags are equal in sets and list lookups.
            return requisite == other.requisite
        }

        override fun hashCode(): Int {
            // Agrees with equals: a null requisite hashes to 0.
            return requisite?.hashCode() ?: 0
        }

    }

}
