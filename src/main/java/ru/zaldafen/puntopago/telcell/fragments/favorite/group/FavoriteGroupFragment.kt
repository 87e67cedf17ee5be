package ru.zaldafen.puntopago.telcell.fragments.favorite.group

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment

private const val FAVORITE_GROUP_ITEM_EXTRA = "fav_group_item_extra"
private const val FAVORITE_ITEMS_EXTRA = "fav_items_extra"

/**
 * Null payments and payments without transaction data are filtered first, so the !! below cannot
 * throw. An unparsable commission counts as 0.0, e.g. "1.5" and "x" sum to 1.5.
 */
private fun List<FavoritePayment?>.getTotalCommission(): Double = (filter {
    it?.transactionData != null
}.sumByDouble {
    it!!.transactionData.commission.toDoubleOrNull() ?: 0.0
})

private fun List<FavoritePayment?>.getTotalAmount(): Double = (filter {
    it?.transactionData != null
}.sumByDouble {
    it!!.transactionData.totalSum.toDoubleOrNull() ?: 0.0
})

private fun List<FavoritePayment?>.getFavoriteSum(): Double {
    return filterNotNull()
        .sumByDouble {
            // The amount goes through its string form, so an unparsable value adds 0.0 instead of
            // failing.
            it.amount.toString().toDoubleOrNull() ?: 0.0
        }
}

/**
 * Counts payments with a non-zero amount, leaving out debt payments whose debt is null.
 */
private fun List<FavoritePayment?>.getCountFavWithAmount(): Int {
    return filterNotNull()
        .count { it.amount != 0.0 && (!it.isDebt || it.debt != null) }
}
