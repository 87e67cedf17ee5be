/*
 * Pulls the bonus card list out of a list response and fails with RuntimeException when the
 * response or its list is null.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardListResponse

import rx.functions.Func1

/**
 * Вытаскивает список бонусных карт
 */

object BonusCardListExtractor : Func1<BonusCardListResponse?, List<BonusCard>?> {
    override fun call(cardListResponse: BonusCardListResponse?): List<BonusCard>? {
        // An empty list passes through; only null throws.
        if (cardListResponse == null || cardListResponse.bonusCardList == null) throw RuntimeException("result is null")
        return cardListResponse.bonusCardList
    }
}
