package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

// Type 1 skips the balance check; a missing or unparsable balance counts as 0.
internal fun EmoneyData.isBalanceAvailable(totalAmount: Double): Boolean = type == 1 || totalAmount < (balance?.toDoubleOrNull() ?: 0.0)
