/*
 * Rx mapping function that turns an OvirResponse into a map of name fields, adding the social
 * number only when it is not blank.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import java.util.LinkedHashMap

import ru.zaldafen.puntopago.telcell.models.OvirResponse

import rx.functions.Func1

internal object OvirDataMapper : Func1<OvirResponse, Map<String, String>> {
    /**
     * LinkedHashMap keeps insertion order, so keys come out as fname, lname, mname, then soccard
     * when present.
     */
    override fun call(response: OvirResponse): Map<String, String> = LinkedHashMap<String, String>().apply {
        put("fname", response.ovirData.fName)
        put("lname", response.ovirData.lName)
        put("mname", response.ovirData.mName)

        if (!response.ovirData.socialNumber.isBlank()) {
            put("soccard", response.ovirData.socialNumber)
        }
    }
}
