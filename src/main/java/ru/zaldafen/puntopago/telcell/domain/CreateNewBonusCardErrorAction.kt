package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings

import rx.functions.Action1

/**
 * Turns any throwable into a RuntimeException with the retry-later message; the original is not
 * kept as cause.
 */
internal object CreateNewBonusCardErrorAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        throw RuntimeException(Strings.getInstance().errorRepeatLater())
    }

}
