/*
 * Identity step for the group bill-cancel reply. The list, or null, passes through unchanged, so
 * any per-item checks happen downstream.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.payment.cancel.CancelGroupBillsResponseItem

import rx.functions.Func1

internal object CancelGroupPaymentBillsFunc : Func1<List<CancelGroupBillsResponseItem>, List<CancelGroupBillsResponseItem>> {
    override fun call(t: List<CancelGroupBillsResponseItem>?): List<CancelGroupBillsResponseItem>? {
        return t
    }
}
