/*
 * Defines the favorite-payment creation screen's view contract, where each call's Moxy strategy
 * decides whether it is replayed.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface FavoritePaymentCreateView : MvpView {


    /**
     * Skip-strategy calls are not kept, so a toast sent while no view is attached is lost.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showToast(errorRepeatLater: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProgress(visible: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun showNextFragment(fragment: Fragment)
}
