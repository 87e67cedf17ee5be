/*
 * Pulls the purse precheck payload out of its DataResponse wrapper. A null wrapper fails on !!.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.BonPursePrecheck
import ru.zaldafen.puntopago.telcell.models.DataResponse

import rx.functions.Func1

internal object BonPursePrecheckFunc : Func1<DataResponse<BonPursePrecheck>, BonPursePrecheck> {
    override fun call(response: DataResponse<BonPursePrecheck>?): BonPursePrecheck? {
        return response!!.dataResponse
    }
}
