/*
 * Holds the five on/off flags of a history filter. It is Serializable so it can travel in a
 * fragment arguments Bundle.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import java.io.Serializable

data class HistoryFilter(
    val incoming: Boolean = false,
    val outcoming: Boolean = false,
    val success: Boolean = false,
    val porcessing: Boolean = false,
    val failed: Boolean = false
) : Serializable {

    /**
     * True when all five flags match. HistoryFilter() with every flag false gives true, and so
     * does all true; HistoryFilter(incoming = true) gives false.
     */
    fun isAllSelected(): Boolean {
        return (incoming && outcoming && success && porcessing && failed)
                || (!incoming && !outcoming && !success && !porcessing && !failed)
    }
}
