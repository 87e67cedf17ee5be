/*
 * Unwraps a transfer confirmation into its data.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.EmoneyConfirmResponse
import ru.zaldafen.puntopago.telcell.models.transfer.confirm.EmoneyConfirmResponseData

import rx.functions.Func1

internal object ConfirmTelcellTransferFunc : Func1<EmoneyConfirmResponse, EmoneyConfirmResponseData?> {
    override fun call(response: EmoneyConfirmResponse): EmoneyConfirmResponseData? {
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
