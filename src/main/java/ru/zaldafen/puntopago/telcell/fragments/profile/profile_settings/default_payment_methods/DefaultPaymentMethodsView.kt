/*
 * Lists the calls the payment methods presenter makes on its screen. The strategy on the interface
 * applies to every method, so Moxy keeps only the latest call of each method for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

@StateStrategyType(AddToEndSingleStrategy::class)
interface DefaultPaymentMethodsView : MvpView {
    fun setupUi()

    fun showSyncProgress(isVisible: Boolean?)

    fun onTypesLoaded(paymentTypes: ArrayList<EmoneyData>)

    fun showBalance(text: String?)

    fun setBalance(balance: Double?)
}
