/*
 * Declares the confirm screen's view calls. Each @StateStrategyType decides how the call is kept
 * for replay, and the command classes in BonGoodsConfirmView$$State use the same strategies.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.confirm

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonPurchaseStateHandleDialog
import ru.zaldafen.puntopago.telcell.models.Goods

interface BonGoodsConfirmView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGoods(goods: Goods)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBalance(balance: String)

    /**
     * One-shot calls reach a view once, even if it attaches after the call, and are not replayed
     * when the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPurchaseHandleDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setHandleDialogState(state: BonPurchaseStateHandleDialog.State)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}
