package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardListResponse

import rx.functions.Func1

internal object BonusCardListEtagMapper : Func1<Response<BonusCardListResponse>, BonusCardListResponse> {
    /**
     * Stores the response ETag under "bonus_card_list_hash"; a 304 or a null body throws.
     */
    override fun call(response: Response<BonusCardListResponse>): BonusCardListResponse =
            NetworkServices.setEtagHash(response, "bonus_card_list_hash")
}
