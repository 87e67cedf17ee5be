/*
 * Serializable holder for one name string, which defaults to empty.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import java.io.Serializable

data class CovidName(
    var name: String = ""
) : Serializable
