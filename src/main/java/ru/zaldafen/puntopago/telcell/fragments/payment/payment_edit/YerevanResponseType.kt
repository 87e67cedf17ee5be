/*
 * Gson type token that YerevanMunicipalityMapper uses to parse ResponseJson.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import ru.zaldafen.puntopago.telcell.models.payment.ResponseJson

internal class YerevanResponseType : TypeToken<ResponseJson>()
