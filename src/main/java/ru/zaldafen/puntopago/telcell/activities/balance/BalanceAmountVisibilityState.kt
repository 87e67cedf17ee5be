/*
 * Keeps the balance-amount visibility flag, read from Prefs at first use; each assignment saves it
 * and emits it to subscribers.
 */
package ru.zaldafen.puntopago.telcell.activities.balance

import ru.zaldafen.puntopago.telcell.Prefs

import rx.subjects.BehaviorSubject

object BalanceAmountVisibilityState {
    var isVisible = Prefs.isBalanceAmountVisible()
        set(value) {
            field = value
            Prefs.isBalanceAmountVisible(value)
            visibilityStateObs.onNext(field)
        }
    /**
     * Seeded with the stored flag, so each new subscriber gets the current value immediately.
     */
    val visibilityStateObs = BehaviorSubject.create<Boolean>(isVisible)

    fun changeVisibilityState() {
        isVisible = !isVisible
    }
}
