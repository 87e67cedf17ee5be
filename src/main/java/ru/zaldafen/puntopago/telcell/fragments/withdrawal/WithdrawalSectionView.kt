/*
 * Declares what a presenter can make the withdrawal section screen do: show a product list, show
 * one-off dialogs and switch fragments.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.adapters.ProductAdapterItem

interface WithdrawalSectionView : MvpView {
    /**
     * Only the latest product list is kept and replayed when the view reattaches, while the
     * commands below run once and are not replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProducts(list: List<ProductAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStatusPendingDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNotIdentDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}
