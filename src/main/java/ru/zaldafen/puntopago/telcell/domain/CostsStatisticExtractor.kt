/*
 * Returns the CostsStatistic payload of a DataResponse unchanged, so a null payload is passed on
 * rather than raising an error.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic

import rx.functions.Func1

/**
 * Вытаскивает статистику расходов
 */

object CostsStatisticExtractor : Func1<DataResponse<CostsStatistic>, CostsStatistic> {
    override fun call(response: DataResponse<CostsStatistic>): CostsStatistic {
        return response.dataResponse
    }
}
