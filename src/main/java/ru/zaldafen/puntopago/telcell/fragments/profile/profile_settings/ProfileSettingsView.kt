/*
 * Declares the view contract that a profile settings presenter drives through Moxy; the onGetRef
 * and showBONOffer callbacks run once instead of being replayed, and the last two methods do
 * nothing by default.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface

interface ProfileSettingsView : MvpView {
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onGetRef(url: String)

    fun setBonBingVisible(bonBingVisibilityInterface: BonBingVisibilityInterface?) {}

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBONOffer(content: String) {
    }
}
