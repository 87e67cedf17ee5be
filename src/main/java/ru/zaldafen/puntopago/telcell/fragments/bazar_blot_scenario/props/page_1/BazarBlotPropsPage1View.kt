/*
 * Declares what the player lookup presenter can tell its screen; only the progress state is kept
 * for views that attach later.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BazarBlotUserInfo

interface BazarBlotPropsPage1View : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isShow: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    /**
     * Skipped: a result arriving with no view attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onUserInfoGot(bazarBlotUserInfo: BazarBlotUserInfo)
}
