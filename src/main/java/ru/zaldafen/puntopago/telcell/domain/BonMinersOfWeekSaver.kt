/*
 * Forwards only the rating field of the weekly result to
 * BonProductsManager.clearAndInsertMinersOfWeek. The rest of the object is not used here.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

import rx.functions.Action1

object BonMinersOfWeekSaver : Action1<BonWeekRating> {

    override fun call(weekRating: BonWeekRating) {
        BonProductsManager.clearAndInsertMinersOfWeek(weekRating.rating)
    }

}
