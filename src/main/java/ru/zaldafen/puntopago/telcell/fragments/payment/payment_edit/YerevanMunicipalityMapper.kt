/*
 * Parses the results text of a municipality response into ResponseJson and returns its
 * municipality item list. It throws when the parsed object, its response, the response's objects
 * or the item list is null.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.Gson

import java.io.StringReader

import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityResponse
import ru.zaldafen.puntopago.telcell.models.payment.ResponseJson

import rx.functions.Func1

internal object YerevanMunicipalityMapper : Func1<MunicipalityResponse, List<MunicipalityItem>> {
    override fun call(multiplierResponse: MunicipalityResponse?): List<MunicipalityItem> {
        val responseJson = Gson().fromJson<ResponseJson>(
                StringReader(multiplierResponse?.results), YerevanResponseType().type)

        // Throwing here turns a missing list into an error in the stream instead of emitting null.
        return responseJson?.response?.objects?.municipalityItem
                ?: throw RuntimeException("municipalityItem is null")
    }
}
