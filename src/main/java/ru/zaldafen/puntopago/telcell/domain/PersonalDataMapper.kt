/*
 * Unwraps PersonalData from its DataResponse envelope as an RxJava Func1.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.DataResponse
import ru.zaldafen.puntopago.telcell.models.PersonalData

import rx.functions.Func1

object PersonalDataMapper : Func1<DataResponse<PersonalData>, PersonalData> {
    /**
     * The return type is nullable, so whatever dataResponse holds, null included, goes downstream
     * unchanged.
     */
    override fun call(response: DataResponse<PersonalData>): PersonalData? {
        return response.dataResponse
    }
}
