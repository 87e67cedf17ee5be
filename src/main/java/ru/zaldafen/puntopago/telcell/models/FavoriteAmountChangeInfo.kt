/*
 * Bundles a transaction, a list position and a sum string in one mutable record.
 */
package ru.zaldafen.puntopago.telcell.models

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

data class FavoriteAmountChangeInfo (
    var transactionData : TransactionData?,
    var position: Int,
    var sum: String
)
