/*
 * Holds a vehicle-fines reply that Gson fills from JSON through the @SerializedName keys. The
 * reply nests as CarFines, then CarFinesData, then one VehicleFineData per vehicle, and under that
 * ParkingData and GaiData with their violation lists. Each class with custom
 * writeObject/readObject writes its primitives and children in a fixed sequence and reads them
 * back in that same sequence, so the two methods of a class must always change together. The fine
 * types override equals and hashCode over their serialized fields. ViolationRequisiteData is a
 * separate item whose equality rests on its requisite string alone.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData

class CarFines : Serializable {

    /**
     * Top-level payload of the reply; it stays null when the JSON has no data key.
     */
    @SerializedName("data")
    var carFinesData: CarFinesData? = null

    /**
     * The setter is private, so only Gson's reflection or code inside this class can assign the
     * list.
     */
    @SerializedName("errors")
    var errorData: List<EmoneyResponseData.ErrorData>? = null
        private set


    /**
     * Writes carFinesData alone, so errorData is not part of the serialized form and is null on an
     * object produced by readObject.
     */
    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(carFinesData)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        // The nullable cast accepts a null written by writeObject; an object of any other type in
        // the stream throws ClassCastException.
        carFinesData = input.readObject() as CarFinesData?
    }

    class CarFinesData : Serializable {

        @SerializedName("vehiclesFines")
        var vehicleFines: ArrayList<VehicleFineData>? = null

        /**
         * The -1 default remains when the JSON leaves out result, because Gson builds this class
         * through its no-argument constructor, which runs the initializer.
         */
        @SerializedName("result")
        var result: Int = -1


        /**
         * The raw int goes first and the list second; readObject must consume them in this exact
         * order, or it reads the int out of the object data.
         */
        @Throws(IOException::class)
        private fun writeObject(out: ObjectOutputStream) {
            out.writeInt(result)
            out.writeObject(vehicleFines)
        }

        @Throws(IOException::class, ClassNotFoundException::class)
        private fun readObject(input: ObjectInputStream) {
            result = input.readInt()
            // Generics are erased at runtime, so only the ArrayList itself is checked here; a
            // wrong element type would only fail later, when an element is used.
            @Suppress("UNCHECKED_CAST")
            vehicleFines = input.readObject() as ArrayList<VehicleFineData>?
        }

        class VehicleFineData : Serializable {

            @SerializedName("parking")
            var parkingData: ParkingData? = null

            @SerializedName("gai")
            var gaiData: GaiData? = null

            @SerializedName("total")
            var total: Int = 0

            @SerializedName("result")
            var result: Int = -1

            @SerializedName("vehicleId")
            var vehicleId: Int = -1


            /**
             * The three ints go first, in the order result, total, vehicleId, and the two nested
             * objects follow; readObject mirrors this sequence exactly.
             */
            @Throws(IOException::class)
            private fun writeObject(out: ObjectOutputStream) {
                out.writeInt(result)
                out.writeInt(total)
                out.writeInt(vehicleId)
                out.writeObject(parkingData)
                out.writeObject(gaiData)
            }

            @Throws(IOException::class, ClassNotFoundException::class)
            private fun readObject(input: ObjectInputStream) {
                result = input.readInt()
                total = input.readInt()
                vehicleId = input.readInt()
                parkingData = input.readObject() as ParkingData?
                gaiData = input.readObject() as GaiData?
            }

            /**
             * The nested comparisons delegate to ParkingData.equals and GaiData.equals, which in
             * turn compare their violation lists.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VehicleFineData) return false

                if (result != other.result) return false
                if (total != other.total) return false
                if (vehicleId != other.vehicleId) return false
                if (parkingData != other.parkingData) return false

                return gaiData == other.gaiData
            }

            /**
             * Example: with result 1, total 2, vehicleId 3 and both nested objects null, base is
             * ((1*31+2)*31+3)*31 = 31806, withParking is 31806*31 = 985986, and the result is
             * 985986.
             */
            override fun hashCode(): Int {
                val base = ((result * 31 + total) * 31 + vehicleId) * 31
                val withParking = (base + (parkingData?.hashCode() ?: 0)) * 31
                return withParking + (gaiData?.hashCode() ?: 0)
            }

            /**
             * Parking part of one vehicle's fines: a service id, a code, a count and the list of
             * parking violations.
             */
            class ParkingData : Serializable {

                @SerializedName("ServiceId")
                var serviceId: Long = -1

                @SerializedName("code")
                var code: Int = -1

                @SerializedName("count")
                var count: Int = -1

                /**
                 * Elements go through default Java serialization, since ParkingViolations defines
                 * no writeObject of its own.
                 */
                @SerializedName("parkingViolations")
                var parkingViolations: ArrayList<ParkingViolations>? = null


                @Throws(IOException::class)
                private fun writeObject(out: ObjectOutputStream) {
                    out.writeLong(serviceId)
                    out.writeInt(code)
                    out.writeInt(count)
                    out.writeObject(parkingViolations)
                }

                @Throws(IOException::class, ClassNotFoundException::class)
                private fun readObject(input: ObjectInputStream) {
                    serviceId = input.readLong()
                    code = input.readInt()
                    count = input.readInt()
                    @Suppress("UNCHECKED_CAST")
                    parkingViolations = input.readObject() as ArrayList<ParkingViolations>?
                }

                /**
                 * ParkingViolations keeps identity equals. This comparison therefore holds only
                 * when both lists contain the same instances in the same order, or both lists are
                 * null.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is ParkingData) return false

                    if (serviceId != other.serviceId) return false
                    if (code != other.code) return false
                    if (count != other.count) return false

                    return parkingViolations == other.parkingViolations
                }

                override fun hashCode(): Int {
                    // serviceId is truncated to its low 32 bits
                    val base = ((serviceId.toInt() * 31 + code) * 31 + count) * 31
                    // Example: a serviceId of 4294967297 becomes 1 after toInt, so it hashes the
                    // same as a serviceId of 1. This is allowed, because equals still compares the
                    // full Long.
                    return base + (parkingViolations?.hashCode() ?: 0)
                }

                /**
                 * A plain holder of three nullable strings, serialized by the default mechanism.
                 */
                class ParkingViolations : Serializable {
                    @SerializedName("content")
                    var content: String? = null

                    @SerializedName("decision_date")
                    var decisionDate: String? = null

                    @SerializedName("notice_date")
                    var noticeDate: String? = null

                }

            }

            /**
             * Gai part of one vehicle's fines. It carries a message string in addition to the
             * fields ParkingData has.
             */
            class GaiData : Serializable {

                @SerializedName("ServiceId")
                var serviceId: Long = -1

                @SerializedName("code")
                var code: Int = -1

                @SerializedName("count")
                var count: Int = -1

                /**
                 * The empty-string default remains when the JSON has no message key.
                 */
                @SerializedName("message")
                var message: String = ""

                @SerializedName("gaiViolations")
                var gaiViolations: ArrayList<GaiViolation>? = null


                /**
                 * The field order here (code, count, serviceId) differs from the declaration
                 * order; only the match with readObject matters for a round trip.
                 */
                @Throws(IOException::class)
                private fun writeObject(out: ObjectOutputStream) {
                    out.writeInt(code)
                    out.writeInt(count)
                    out.writeLong(serviceId)
                    out.writeObject(message)
                    out.writeObject(gaiViolations)
                }

                @Throws(IOException::class, ClassNotFoundException::class)
                private fun readObject(input: ObjectInputStream) {
                    code = input.readInt()
                    count = input.readInt()
                    serviceId = input.readLong()
                    // The cast is to non-null String, so a null object in the stream throws here
                    // instead of giving a null message.
                    message = input.readObject() as String
                    @Suppress("UNCHECKED_CAST")
                    gaiViolations = input.readObject() as ArrayList<GaiViolation>?
                }

                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is GaiData) return false

                    if (code != other.code) return false
                    if (count != other.count) return false
                    if (serviceId != other.serviceId) return false
                    if (message != other.message) return false

                    return gaiViolations == other.gaiViolations
                }

                override fun hashCode(): Int {
                    // serviceId is truncated to its low 32 bits
                    val base = (((code * 31 + count) * 31 + serviceId.toInt()) * 31 + message.hashCode()) * 31
                    return base + (gaiViolations?.hashCode() ?: 0)
                }

                /**
                 * One violation entry. The money amount and the flags are ints, the violator
                 * number-like id is a Long, and every other detail is a non-null string defaulting
                 * to empty.
                 */
                class GaiViolation : Serializable {
                    @SerializedName("fine_sum")
                    var fineSum: Int = -1

                    @SerializedName("decision_id")
                    var decisionId: String = ""

                    @SerializedName("closed")
                    var closed: Int = -1

                    @SerializedName("violator_ssn")
                    var violatorSsn: Long = -1

                    @SerializedName("pin")
                    var pin: String = ""

                    @SerializedName("violator_number")
                    var violatorNumber: String = ""

                    @SerializedName("status_name")
                    var statusName: String = ""

                    @SerializedName("vioaltion_address")
                    var vioaltionAddress: String = ""

                    @SerializedName("violatotion_date")
                    var violatotionDate: String = ""

                    @SerializedName("violator_address")
                    var violatorAddress: String = ""

                    @SerializedName("violator_fullname")
                    var violatorFullName: String = ""


                    /**
                     * Writes eleven values: the ints and the Long as raw primitives and the
                     * strings as objects. readObject reads them back in the same sequence.
                     */
                    @Throws(IOException::class)
                    private fun writeObject(out: ObjectOutputStream) {
                        out.writeInt(fineSum)
                        out.writeObject(decisionId)
                        out.writeInt(closed)
                        out.writeLong(violatorSsn)
                        out.writeObject(pin)
                        out.writeObject(violatorNumber)
                        out.writeObject(statusName)
                        out.writeObject(vioaltionAddress)
                        out.writeObject(violatotionDate)
                        out.writeObject(violatorAddress)
                        out.writeObject(violatorFullName)
                    }

                    @Throws(IOException::class, ClassNotFoundException::class)
                    private fun readObject(input: ObjectInputStream) {
                        fineSum = input.readInt()
                        // Each string field is cast to non-null String, matching the non-null
                        // types that writeObject wrote.
                        decisionId = input.readObject() as String
                        closed = input.readInt()
                        violatorSsn = input.readLong()
                        pin = input.readObject() as String
                        this.violatorNumber = input.readObject() as String
                        statusName = input.readObject() as String
                        vioaltionAddress = input.readObject() as String
                        violatotionDate = input.readObject() as String
                        violatorAddress = input.readObject() as String
                        violatorFullName = input.readObject() as String
                    }

                    /**
                     * Compares all eleven fields, the same ones that hashCode mixes, so equal
                     * entries always produce equal hash codes.
                     */
                    override fun equals(other: Any?): Boolean {
                        if (this === other) return true
                        if (other !is GaiViolation) return false

                        if (fineSum != other.fineSum) return false
                        if (decisionId != other.decisionId) return false
                        if (closed != other.closed) return false
                        if (violatorSsn != other.violatorSsn) return false
                        if (pin != other.pin) return false
                        if (violatorNumber != other.violatorNumber) return false
                        if (statusName != other.statusName) return false
                        if (vioaltionAddress != other.vioaltionAddress) return false
                        if (violatotionDate != other.violatotionDate) return false
                        if (violatorAddress != other.violatorAddress) return false

                        return violatorFullName == other.violatorFullName
                    }

                    /**
                     * The code folds the fields in declaration order, multiplying by 31 before
                     * adding each one; Int overflow simply wraps around.
                     */
                    override fun hashCode(): Int {
                        // violatorSsn is truncated to its low 32 bits
                        return (((((((((fineSum * 31 + decisionId.hashCode()) * 31 + closed) * 31 + violatorSsn.toInt())
                                * 31 + pin.hashCode()) * 31 + violatorNumber.hashCode()) * 31 + statusName.hashCode())
                                * 31 + vioaltionAddress.hashCode()) * 31 + violatotionDate.hashCode()) * 31
                                + violatorAddress.hashCode()) * 31 + violatorFullName.hashCode()
                    }
                }
            }
        }
    }

    /**
     * One payable item per requisite, optionally tied to a vehicle. Amounts and commission are
     * strings defaulting to "-1", and serviceId defaults to -1. isSelected must be passed in,
     * while isError and date have defaults. The class relies on default Java serialization, so it
     * has no custom write or read order.
     */
    class ViolationRequisiteData(
            var vehicle: CarModels.Data.Vehicle?,
            var amount: String? = "-1",
            var amountFull: String? = "-1",
            var commission: String? = "-1",
            var requisite: String?,
            var serviceId: Long? = -1,
            var isSelected: Boolean,
            var isError: Boolean = false,
            var date: String = "") : Serializable {


        /**
         * Identity rests on requisite alone. Two items with requisite "A" and amounts "10" and
         * "20" are equal, so a HashSet keeps only one of them; two items with null requisites are
         * also equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViolationRequisiteData) return false

            if (requisite != other.requisite) return false

            return true
        }

        /**
         * Consistent with equals: a null requisite hashes to 0, and every other field is ignored.
         */
        override fun hashCode(): Int {
            return requisite?.hashCode() ?: 0
        }
    }


}
