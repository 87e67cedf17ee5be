/*
 * The contract for the credit list screen. showProgressDialog keeps only its latest call for
 * replay, while showToast has no strategy annotation.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.select_type

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CreditListView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showToast(message: String)
}
