/*
 * Handles a failed product lookup that ArmenianMobileCallback started, and tells the user to retry
 * later.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.Strings

import rx.functions.Action1

internal class ArmenianErrorAction(private val outer: ArmenianMobileCallback) : Action1<Throwable?> {

    override fun call(throwable: Throwable?) {
        // The error may be null, so the trace is printed only when one is present.
        throwable?.printStackTrace()
        outer.presenter.viewState.showToast(Strings.getInstance().errorRepeatLater())
    }
}
