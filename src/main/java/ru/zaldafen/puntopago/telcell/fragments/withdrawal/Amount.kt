/*
 * Carries an amount, a total amount and a commission as three strings.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

data class Amount(
        val amount: String,
        val totalAmount: String,
        val commission: String
)
