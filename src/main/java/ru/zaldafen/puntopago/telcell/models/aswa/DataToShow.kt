/*
 * Keeps one ASWA vehicle-contract session as process-wide mutable state and builds request bodies
 * from it. Callers fill the fields and call convert() so both contract dates hold epoch
 * milliseconds. They then read toJson() for the UpdateContractInfo request or precheckObj for the
 * precheck request; both also read the phone number from DbHelper's account data. precheckObj
 * parses the dates as numbers, so reading it while the dates are still formatted throws
 * NumberFormatException. invalidate() returns every field to its initial value.
 */
package ru.zaldafen.puntopago.telcell.models.aswa

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Locale

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

object DataToShow {
    var token = ""
    var usageTypeId: Int? = -1
    var cbaName: String? = ""
    var email = ""
    var startContractDate = ""
    var endContractDate = ""
    var vehicleNumber = ""
    var id: Long? = -1
    var clientIdentifier = ""
    var bonusMalus = ""
    var fullName = ""
    var carModel = ""
    var carPower = ""
    var icId: Int? = -1
    var icName: String? = ""
    var contractNumber: String? = ""
    var sum: String? = ""

    // Turns formatted contract dates into epoch millis; values already in millis are kept.
    fun convert() {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        // toLong serves only as a test: digits are kept, while text in the pattern throws and is
        // then parsed in the JVM's default time zone. An empty string fails both, and the
        // ParseException from parse escapes.
        try {
            startContractDate.toLong()
        } catch (ex: NumberFormatException) {
            startContractDate = sdf.parse(startContractDate).time.toString()
        }
        try {
            endContractDate.toLong()
        } catch (ex: NumberFormatException) {
            endContractDate = sdf.parse(endContractDate).time.toString()
        }
    }

    /**
     * usageTypeId sits inside quotes, so -1 or null goes out as the string "-1" or "null"; dates
     * go out as convert() left them.
     */
    fun toJson(): String{
        // Token and email are written as escaped JSON strings; other values are inserted raw. A
        // null id prints as the bare word null.
        return String.format(Locale.ENGLISH, "{" +
                "\"search\": true, " +
                "\"id\": %s, " +
                "\"customApiName\": \"ASWA\", " +
                "\"customApiMethodName\": \"UpdateContractInfo\", " +
                "\"Token\": %s," +
                "\"VehicleUseTypeId\": \"%s\", " +
                "\"PhoneNumber\": \"%s\", " +
                "\"Email\": %s, " +
                "\"StartDate\": \"%s\", " +
                "\"EndDate\": \"%s\"" +
                "}", id, Gson().toJson(token), usageTypeId, DbHelper.getInstance().accountData.phoneNumber, Gson().toJson(email), startContractDate, endContractDate)
    }

    /**
     * Gson writes each field under its code key. account comes from Prefs, trimmed, when each
     * instance is created, not when it is serialized.
     */
    class PrecheckObj{
        @SerializedName("precheck")
        val precheck = true

        @SerializedName("id")
        var id: Long? = -1

        @SerializedName("account")
        var account = Prefs.getPaymentId().trim()

        @SerializedName("lang")
        var lang = ""

        @SerializedName("code1")
        var vehicleNumber = ""

        @SerializedName("code1_1")
        var clientIdentifier = ""

        @SerializedName("code1_2")
        var cbaName: String? = ""

        @SerializedName("code1_3")
        var email = ""

        @SerializedName("code1_4")
        var startContractDate = ""

        @SerializedName("code1_5")
        var endContractDate = ""

        @SerializedName("code1_6")
        var companyName: String? = ""

        @SerializedName("code2")
        var token = ""

        @SerializedName("code2_1")
        var contractNumber: String? = ""

        @SerializedName("code3")
        var phoneNumber = ""

        @SerializedName("Sum")
        var sum: String? = ""

        fun toJson(): String{
            return Gson().toJson(this)
        }
    }

    /**
     * A fresh object on every read, so later changes to DataToShow do not reach one already taken.
     * Dates are formatted back from millis with the same pattern convert() parses.
     */
    val precheckObj: PrecheckObj
        get() {
            val obj = PrecheckObj()
            obj.id = id
            obj.lang = Strings.getInstance().currentLng()
            obj.vehicleNumber = vehicleNumber
            obj.clientIdentifier = clientIdentifier
            obj.cbaName = cbaName
            obj.email = email
            obj.startContractDate = DateTimeUtils.getDate(startContractDate.toLong(), "yyyy-MM-dd HH:mm")
            obj.endContractDate = DateTimeUtils.getDate(endContractDate.toLong(), "yyyy-MM-dd HH:mm")
            obj.companyName = icName
            obj.token = token
            obj.contractNumber = contractNumber
            obj.phoneNumber = DbHelper.getInstance().accountData.phoneNumber
            obj.sum = sum
            return obj
        }

    /**
     * Restores the values the declarations start with, so the next session begins from the unset
     * markers -1 and empty strings.
     */
    fun invalidate(){
        token = ""
        usageTypeId = -1
        cbaName = ""
        email = ""
        startContractDate = ""
        endContractDate = ""
        vehicleNumber = ""
        id = -1
        clientIdentifier = ""
        bonusMalus = ""
        fullName = ""
        carModel = ""
        carPower = ""
        icId = -1
        icName = ""
        contractNumber = ""
        sum = ""
    }
}
