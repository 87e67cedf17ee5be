/*
 * Supplies Moxy with a fresh FixSumView$$State each time FixSumPresenter needs a view state for
 * its commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.fix_sum_scenario

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FixSumPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `FixSumView$$State`()
    }
}
