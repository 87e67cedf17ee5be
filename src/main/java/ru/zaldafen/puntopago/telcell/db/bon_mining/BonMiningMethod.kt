/*
 * Describes one way to earn bons, as Gson reads it from JSON, and is Serializable so it can be
 * passed whole.
 */
package ru.zaldafen.puntopago.telcell.db.bon_mining

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Several JSON keys differ from the Kotlin names: sum goes into bonsCount, order into position and
 * name into miningMethodName. Unlike BonMiner.bonsCount, bonsCount here is an Int.
 */
data class BonMiningMethod (
        @SerializedName("bonsMiningId")
        val bonsMiningId: Int,

        @SerializedName("name")
        val miningMethodName: String,

        @SerializedName("actionType")
        val actionType: String,

        @SerializedName("actionProperty")
        val actionProperty: String,

        @SerializedName("localizedName")
        val localizedName: String,

        @SerializedName("actionValue")
        val actionValue: String,

        @SerializedName("listImageName")
        val listImageName: String,

        @SerializedName("detailsImageName")
        val detailsImageName: String,

        @SerializedName("sum")
        val bonsCount: Int,

        @SerializedName("type")
        val type: Int,

        @SerializedName("localizedDesc")
        val localizedDesc: String,

        @SerializedName("order")
        val position: Int,

        @SerializedName("used")
        val used: Boolean): Serializable
