/*
 * Returns the merchant list from a bonus card merchants response, throwing
 * RuntimeException("result is null") when the list is null.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardsMerchResponse

import rx.functions.Func1

/**
 * Вытаскивает список продавцов, которые участвуют в бонусной карте
 */
object BonusCardsMerchListExtractor : Func1<BonusCardsMerchResponse, List<BonusCardMerch>> {
    override fun call(response: BonusCardsMerchResponse): List<BonusCardMerch> {
        // Read into a local so the null check and the returned value are the same reference.
        val list = response.list
        if (list == null) throw RuntimeException("result is null") else {
            return list
        }
    }
}
