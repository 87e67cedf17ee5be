/*
 * Gson model for one tax entry. It holds the year, fine amount and service name as nullable
 * strings, with the JSON "DebtAmount" value stored as taxesAmount. It also holds optional
 * RealEstate and Person objects.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class YerevanItem(
        @SerializedName("Year")
        val year: String? = null,
        @SerializedName("DebtAmount")
        val taxesAmount: String? = null,
        @SerializedName("FineAmount")
        val fineAmount: String? = null,
        @SerializedName("ServiceName")
        val serviceName: String? = null,
        @SerializedName("RealEstate")
        val realEstate: RealEstate? = null,
        @SerializedName("Person")
        val person: Person? = null
) : Serializable
