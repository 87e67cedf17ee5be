/*
 * Declares what the chip rates presenter can tell its screen; the progress state and the latest
 * rates are kept for replay, toasts are not.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.bazar_blot.ChipCurrency
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData

interface BazarBlotPropsPage2View : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isShow: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    /**
     * Kept, so a recreated view gets its click handlers again.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCurrencyGot(chipCurrency: ChipCurrency)

    /**
     * A move sent with no view attached waits for one, and is dropped after it has run once.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun nextFragment(data: TransactionData)
}
