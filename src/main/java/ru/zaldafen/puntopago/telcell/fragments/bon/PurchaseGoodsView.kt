/*
 * Declares the purchase screen's view calls and how the view state keeps each one. Progress
 * survives a re-attach as its latest value, while the dialogs, the fragment switch and the item
 * opening are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.Goods

interface PurchaseGoodsView : MvpView {

    /**
     * The empty default bodies here and on openGood let an implementing view leave these two calls
     * out.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean) {
    }

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showIdentDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showStatusPendingDialog()

    /**
     * Null shows the waiting dialog; a text shows it as the purchase error.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPurchaseHandleDialog(errorString: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openGood(bonGood: Goods) {
    }
}
