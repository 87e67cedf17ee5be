/*
 * Gson-mapped account record from a confirm-form response holding name parts, phone, address
 * parts, identifier fields, several time strings and a numeric result, plus a text dump of every
 * field.
 */
package ru.zaldafen.puntopago.telcell.models.confirmform.res

import com.google.gson.annotations.SerializedName

/**
 * Fields are Kotlin vals with null or zero initializers and no setters, so their values come only
 * from Gson's reflective assignment during parsing; a missing JSON key keeps the initializer.
 */
class CPDAccountData {
    @SerializedName("fName")
    val fName: String? = null
    @SerializedName("mName")
    val mName: String? = null
    @SerializedName("lName")
    val lName: String? = null
    @SerializedName("phone")
    val phone: String? = null
    @SerializedName("regTime")
    val regtime: String? = null
    @SerializedName("result")
    val result = 0
    @SerializedName("addrCity")
    val addrcity: String? = null
    @SerializedName("addrStreet")
    val addrstreet: String? = null
    @SerializedName("addrBuilding")
    val addrbuilding: String? = null
    @SerializedName("addrFlat")
    val addrflat: String? = null
    @SerializedName("identTime")
    val identtime: String? = null
    @SerializedName("id")
    val id: String? = null
    @SerializedName("pass")
    val pass: String? = null
    @SerializedName("birthTime")
    val birthTime: String? = null
    @SerializedName("fullName")
    val fullname: String? = null

    /**
     * Lists all fifteen fields in an order unlike the declarations, with lowercased labels;
     * strings are quoted and null prints as 'null', while result is unquoted.
     */
    override fun toString(): String {
        return "CPDAccountData{" +
                "lname='" + lName + '\'' +
                ", pass='" + pass + '\'' +
                ", identtime='" + identtime + '\'' +
                ", addrbuilding='" + addrbuilding + '\'' +
                ", addrflat='" + addrflat + '\'' +
                ", fullname='" + fullname + '\'' +
                ", birthtime='" + birthTime + '\'' +
                ", result=" + result +
                ", addrcity='" + addrcity + '\'' +
                ", addrstreet='" + addrstreet + '\'' +
                ", regtime='" + regtime + '\'' +
                ", fname='" + fName + '\'' +
                ", phone='" + phone + '\'' +
                ", id='" + id + '\'' +
                ", mname='" + mName + '\'' +
                '}'
    }
}
