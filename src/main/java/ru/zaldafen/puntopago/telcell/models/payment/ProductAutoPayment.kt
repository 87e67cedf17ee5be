/*
 * Holds one product's auto-payment setting; every field is required, with no JSON key mapping.
 */
package ru.zaldafen.puntopago.telcell.models.payment

import ru.zaldafen.puntopago.telcell.models.products.ButtonData

data class ProductAutoPayment(
    val id : Long,
    val isEnabled : Boolean,
    val serviceData: ButtonData,
    val serviceName: String,
    val productKey: String,
    val amount:Double
)
