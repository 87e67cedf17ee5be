/*
 * Unwraps the bonus balance payload as is; the result may be null, since nothing here checks the
 * field.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.bon.BonBalance

import rx.functions.Func1

object BonBalanceExtractor : Func1<DataResponse<BonBalance>, BonBalance?> {

    override fun call(dataResponse: DataResponse<BonBalance>): BonBalance? {
        return dataResponse.dataResponse;
    }

}
