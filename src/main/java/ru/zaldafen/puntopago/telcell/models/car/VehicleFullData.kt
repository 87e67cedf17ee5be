/*
 * Pairs a vehicle with its fine data; equality and hash use only the vehicle, so two entries with
 * different fine data still match, and a missing vehicle hashes to 0.
 */
package ru.zaldafen.puntopago.telcell.models.car

import java.io.Serializable

class VehicleFullData: Serializable {

    var vehicleFineData: CarFines.CarFinesData.VehicleFineData? = null

    var vehicle: CarModels.Data.Vehicle? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleFullData) return false

        if (vehicle != other.vehicle) return false

        return true
    }

    override fun hashCode(): Int {
        return vehicle?.hashCode() ?: 0
    }
}
