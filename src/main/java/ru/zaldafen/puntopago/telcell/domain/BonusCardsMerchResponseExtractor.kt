/*
 * Rejects a 304 merchants response, saves any ETag through Prefs, then returns the body.
 */
package ru.zaldafen.puntopago.telcell.domain

import retrofit2.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardsMerchResponse

import rx.functions.Func1

internal object BonusCardsMerchResponseExtractor : Func1<Response<BonusCardsMerchResponse>, BonusCardsMerchResponse> {
    override fun call(response: Response<BonusCardsMerchResponse>): BonusCardsMerchResponse? {

        // от ретрофита прийдет 304
        if (response.code() == 304) {
            throw RuntimeException(response.code().toString())
        }

        val eTagHeader = response.headers().get("ETag")

        // если хедера нет, то хеш не сохраняем
        if (eTagHeader != null) {
            Prefs.setBonusCardMerchListHash(eTagHeader)
        }

        // Body may be null; other status codes are not rejected here.
        return response.body()
    }
}
