/*
 * Rx error callback that replaces any incoming error, even null, with a RuntimeException carrying
 * the localized retry-later text.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.Strings

import rx.functions.Action1

internal object AddBonusCardErrorAction: Action1<Throwable> {
    override fun call(e: Throwable?) {
        throw RuntimeException(Strings.getInstance().errorRepeatLater())
    }
}
