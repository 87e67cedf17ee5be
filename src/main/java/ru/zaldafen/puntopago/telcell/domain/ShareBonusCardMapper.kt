/*
 * Converts a bonus card share reply to true on success. Otherwise it throws
 * UnsupportedOperationException with a localized message from Strings, which sends the text to the
 * subscriber's error path.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.ShareBonusCardResponse

import rx.functions.Func1

object ShareBonusCardMapper : Func1<DataResponse<ShareBonusCardResponse>, Boolean> {
    override fun call(response: DataResponse<ShareBonusCardResponse>): Boolean {
        if (response.dataResponse != null)
            if (response.dataResponse.isSuccess)
                return true
            else if (response.dataResponse.error != null)
                // Error codes "1", "2", "3" and "5" each get their own text, and any other code,
                // such as "4", gets the generic retry-later text.
                throw UnsupportedOperationException(when (response.dataResponse.error!!) {
                    "5" -> Strings.getInstance().shareBonusCardError5()
                    "3" -> Strings.getInstance().shareBonusCardError3()
                    "2" -> Strings.getInstance().shareBonusCardError2()
                    "1" -> Strings.getInstance().shareBonusCardError1()
                    else -> Strings.getInstance().errorRepeatLater()
                })
        // Reached when dataResponse is null, or when a failed reply carries no error code.
        throw UnsupportedOperationException(Strings.getInstance().errorRepeatLater())
    }
}
