/*
 * Hands just the rating field of the yearly result to
 * BonProductsManager.clearAndInsertMinersOfYear, with no null or empty check.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

object BonMinersOfYearSaver : Action1<BonYearRating> {

    override fun call(rating: BonYearRating) {
        BonProductsManager.clearAndInsertMinersOfYear(rating.rating)
    }

}
