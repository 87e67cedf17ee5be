/*
 * Declares the calls a car-violation payment presenter makes on its screen: progress visibility,
 * moving to a next fragment, toasts, and the failure, success and pending outcomes, where the last
 * two carry optional transaction data and a payment id. The strategy annotations set how each call
 * is kept and replayed to a view that attaches later.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.payment

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface CarViolationPaymentView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment)

    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFailure(message: String)

    fun onSuccess(transactionData: TransactionData?, paymentId: String)

    fun onPending(transactionData: TransactionData?, paymentId: String)
}
