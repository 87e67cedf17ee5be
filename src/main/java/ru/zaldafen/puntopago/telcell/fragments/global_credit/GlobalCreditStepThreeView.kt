/*
 * Defines the third credit step's view contract; AddToEndSingleStrategy keeps only the latest
 * showUrl command for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface GlobalCreditStepThreeView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUrl(url: String)

}
