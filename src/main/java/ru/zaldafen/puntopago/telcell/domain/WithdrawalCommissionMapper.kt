/*
 * Reads the variable named "CashoutCommission" from a configuration response, parses its JSON
 * value with Gson into LocalizedResponses and returns the entry for the current language.
 */
package ru.zaldafen.puntopago.telcell.domain

import com.google.gson.Gson

import ru.zaldafen.puntopago.telcell.models.LocalizedResponses
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse

import rx.functions.Func1

object WithdrawalCommissionMapper : Func1<ConfigurationResponse, String>{

    override fun call(response: ConfigurationResponse): String {
        val value = response.response.varList.firstOrNull{ it.name == "CashoutCommission" }?.value
        // If no variable matches, value is null, Gson parses that to null, and the result is an
        // empty string.
        val localizedResponses = Gson().fromJson(value, LocalizedResponses::class.java) ?: return ""
        return localizedResponses.getLocalizedResponse(NetworkServices.getLang())
    }

}
