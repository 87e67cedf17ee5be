/*
 * Gson type token for parsing JSON into a ShantTVCountriesResult.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.reflect.TypeToken

import ru.zaldafen.puntopago.telcell.models.shant_tv.ShantTVCountriesResult

internal class ShantTVResultsType : TypeToken<ShantTVCountriesResult>()
