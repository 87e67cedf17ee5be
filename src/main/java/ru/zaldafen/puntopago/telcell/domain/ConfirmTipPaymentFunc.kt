/*
 * Unwraps a tip payment confirmation into its data.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponse
import ru.zaldafen.puntopago.telcell.models.bills.TipConfirmResponseData

import rx.functions.Func1

internal object ConfirmTipPaymentFunc : Func1<TipConfirmResponse, TipConfirmResponseData?> {
    override fun call(response: TipConfirmResponse): TipConfirmResponseData? {
        return if (response.isSuccess) {
            // Success is marked by forcing result to 0; on failure the server's result passes
            // through untouched.
            response.data.result = 0
            response.data
        } else {
            response.data
        }
    }

}
