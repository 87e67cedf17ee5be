/*
 * Turns an add-bonus-card reply into the new card's id, or into a RuntimeException with a
 * user-facing message.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.bonus_cards.AddBonusCardResponse

import rx.functions.Func1

internal object AddBonusCardResultFunc: Func1<AddBonusCardResponse, String> {
    override fun call(response: AddBonusCardResponse?): String? {
        // Success means result "0", and in that case the error field is never read.
        if (response?.response != null && response.response.result == "0") {
            return response.response.bonusCardId
        } else if (response?.response != null && response.response.error != null) {
            // Codes "1", "2" and "11" get their own messages. Any other code, such as "5", falls
            // out of the when and reaches the generic message below.
            when(response.response.error) {
                "1" -> throw RuntimeException(Strings.getInstance().cardAlreadyAttached())
                "2" -> throw RuntimeException(Strings.getInstance().statusNotForBonusCard())
                "11" -> throw RuntimeException(Strings.getInstance().noBonusCard())
            }
        }
        throw RuntimeException(Strings.getInstance().errorRepeatLater())
    }
}
