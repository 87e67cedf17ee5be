/*
 * Checks a create-bonus-card response. A result of "0" returns the response, and anything else
 * throws a RuntimeException whose message from Strings depends on the error code.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.bonus_cards.CreateNewBonusCardResponse

import rx.functions.Func1

internal object CreateNewBonusCardCheckFunc : Func1<CreateNewBonusCardResponse?, CreateNewBonusCardResponse> {
    override fun call(response: CreateNewBonusCardResponse?): CreateNewBonusCardResponse {
        if (response?.result != null && response.result == "0") {
            return response
        } else if (response?.result == null || response.error == null) {
            throw RuntimeException(Strings.getInstance().errorRepeatLater())
        }
        // Codes "2", "10", "12" and "3" get specific messages; any other code, such as "5", falls
        // through to the retry-later throw below.
        when (response.error) {
            "2" -> throw RuntimeException(Strings.getInstance().statusNotForBonusCard())
            "10", "12" -> throw RuntimeException(Strings.getInstance().noBonusCard())
            "3" -> throw RuntimeException(Strings.getInstance().cardAlreadyAttached())
        }

        throw RuntimeException(Strings.getInstance().errorRepeatLater())
    }

}
