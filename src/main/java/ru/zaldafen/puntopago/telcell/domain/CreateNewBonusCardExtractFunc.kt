/*
 * Unwraps the create-bonus-card payload from its DataResponse; a null payload, if passed to
 * CreateNewBonusCardCheckFunc, becomes the retry-later error.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bonus_cards.CreateNewBonusCardResponse

import rx.functions.Func1

internal object CreateNewBonusCardExtractFunc : Func1<DataResponse<CreateNewBonusCardResponse>, CreateNewBonusCardResponse?> {
    override fun call(response: DataResponse<CreateNewBonusCardResponse>): CreateNewBonusCardResponse? {
        return response.dataResponse
    }

}
