/*
 * Defines the contract a Moxy presenter uses to drive a municipality-tax selection screen. The
 * presenter sends the item list, the selected entries, progress and button visibility, and a
 * summary of commission, amount, total and item count.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap

interface YerevanPaymentSelectorView : MvpView {
    fun showList(list: List<MunicipalityTaxAdapterMap>)

    fun showProgress(isVisible: Boolean)

    fun setSelectedItems(selectedItemList: List<String>)

    fun setBottomInfo(
        commission: String,
        amount: String,
        totalAmount: String,
        itemCount: String
    )

    fun showBottomInfo(isVisible: Boolean)

    fun showSelectBtn(isVisible: Boolean)

    /**
     * Fragment switches and toasts use OneExecutionStateStrategy, so each is applied once and is
     * not replayed when a view re-attaches, for example after rotation.
     */
    @StateStrategyType(
        OneExecutionStateStrategy::class
    )
    fun switchFragment(fragment: Fragment)

    @StateStrategyType(
        OneExecutionStateStrategy::class
    )
    fun showToast(insufficientBalance: String)
}
