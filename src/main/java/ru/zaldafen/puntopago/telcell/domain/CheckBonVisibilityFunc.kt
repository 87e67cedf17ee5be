/*
 * Decides from the configuration's variable list whether the bon interface is shown.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationResponse

import rx.functions.Func1

internal object CheckBonVisibilityFunc: Func1<ConfigurationResponse, Boolean> {
    override fun call(t: ConfigurationResponse?): Boolean {
        // An explicit override variable takes precedence over the regular flag
        val bonInterfaceOverride = t!!.response?.varList?.find { it.name == "BonInterfaceOverride" }?.value
        if (bonInterfaceOverride != null)
            // The match is a case-sensitive substring test. An override of "false" returns false
            // even when BonInterface is "true", and "TRUE" also yields false.
            return bonInterfaceOverride.contains("true")
        val bonInterface = t.response?.varList?.find { it.name == "BonInterface" }?.value
        // With no variable list, or neither variable present, the result is false.
        return bonInterface != null && bonInterface.contains("true")
    }
}
