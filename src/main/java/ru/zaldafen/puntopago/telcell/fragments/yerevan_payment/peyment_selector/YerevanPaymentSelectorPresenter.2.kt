package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

private const val TAXES_TYPE = "0"
private const val FINES_TYPE = "1"

private fun EmoneyData.isBalanceAvailable(totalAmount: Double): Boolean {
    return when (type) {
        1 -> true
        else -> {
            // A missing or unparsable balance counts as 0.0, and the total must be strictly below
            // it.
            val balanceAmount = balance?.toDoubleOrNull() ?: 0.0
            return totalAmount < balanceAmount
        }
    }
}
