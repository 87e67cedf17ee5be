package ru.zaldafen.puntopago.telcell.activities

import android.view.View

import ru.zaldafen.puntopago.telcell.activities.balance.BalanceAmountVisibilityState

/**
 * Stateless singleton listener. Every click flips the shared balance amount visibility state.
 */
internal object MainActivityInitToolbatIconsClick2 : View.OnClickListener {
    override fun onClick(view: View) {
        BalanceAmountVisibilityState.changeVisibilityState()
    }
}
