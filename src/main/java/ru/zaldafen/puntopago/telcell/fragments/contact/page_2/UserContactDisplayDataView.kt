/*
 * Commands the display presenter can send: only the latest progress visibility call is kept for
 * replay, and toasts use the default strategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface UserContactDisplayDataView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)

}
