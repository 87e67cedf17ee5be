/*
 * Request bodies for autopayment calls. Each nested data class extends the open base and is turned
 * into a JSON string by the shared toJson.
 */
package ru.zaldafen.puntopago.telcell.models.autopayment

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

open class AutoPaymentBody {

    /**
     * Gson serializes the runtime subclass, so that subclass's SerializedName keys become the JSON
     * keys.
     */
    fun toJson(): String = Gson().toJson(this)

    /**
     * The two create bodies differ only in linking the autopayment to a paymentId or an invoiceId.
     */
    data class CreateWithPaymentId(
        val create: Boolean,

        @SerializedName("maxSum")
        val sum: Double,

        val paymentId: Long,
    ): AutoPaymentBody()

    data class CreateWithInvoiceId(
        val create: Boolean,

        @SerializedName("maxSum")
        val sum: Double,

        val invoiceId: Long,
    ) : AutoPaymentBody()

    data class Activate(
        @SerializedName("autopaymentId")
        val id: Long,

        @SerializedName("active")
        val isEnabled: Boolean
    ) : AutoPaymentBody()

    data class Update(
        @SerializedName("autopaymentId")
        val id: Long,

        @SerializedName("maxSum")
        val sum: Double,
    ) : AutoPaymentBody()

    /**
     * Because delete defaults to true, Delete(id) alone sends del as true.
     */
    data class Delete(
        @SerializedName("autopaymentId")
        val id: Long,

        @SerializedName("del")
        val delete: Boolean = true,
    ) : AutoPaymentBody()
}
