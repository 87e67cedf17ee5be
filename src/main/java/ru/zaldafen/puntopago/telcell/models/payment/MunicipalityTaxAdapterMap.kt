/*
 * Plain holder for one tax row, with amounts kept as strings and commission and year settable
 * after construction.
 */
package ru.zaldafen.puntopago.telcell.models.payment

data class MunicipalityTaxAdapterMap(
    val id: String,
    val title: String,
    val taxAmount: String,
    val fineAmount: String,
    var commission: String? = null,
    var year: String? = null
)
