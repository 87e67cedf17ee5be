/*
 * Screens that show bill payment progress implement these methods, and the strategy annotation on
 * each method decides how calls are kept for views that attach later.
 */
package ru.zaldafen.puntopago.telcell.dialogs.new_bill

import java.util.ArrayList

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface NewBillDialogView : MvpView {

    /**
     * Only the latest progress visibility is kept for replay; toasts and the confirmation run
     * once.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmForBillPaymentFragment(transactionData: TransactionData, billList: ArrayList<ClientBill>?)
}
