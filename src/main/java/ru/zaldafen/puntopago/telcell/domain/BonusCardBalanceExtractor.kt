/*
 * Unwraps the bonus card from a balance response, turning any missing piece into an error for the
 * stream.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardBalanceResponse

import rx.functions.Func1

/**
 * Вытаскивает баланс бонусной карты
 */

//extract result
object BonusCardBalanceExtractor : Func1<BonusCardBalanceResponse, BonusCard?> {
    override fun call(it: BonusCardBalanceResponse?): BonusCard? {
        // A null response, card or balance each throw "result is null".
        if (it == null || it.bonusCard == null || it.bonusCard.balance == null) throw RuntimeException("result is null")
        return it.bonusCard
    }
}
