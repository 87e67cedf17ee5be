/*
 * Gives Moxy the view state for GroupResult; each getViewState call creates a new
 * GroupResultView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.group_result

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the view state for [GroupResult].
 */
open class `GroupResult$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `GroupResultView$$State`()
    }
}
