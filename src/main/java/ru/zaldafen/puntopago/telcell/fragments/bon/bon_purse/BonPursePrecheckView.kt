/*
 * Declares the bon transfer screen's view calls. Balance, phone validation, progress and
 * next-action visibility persist as latest values across a re-attach, while amount errors and
 * fragment switches are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_purse

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface BonPursePrecheckView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBalance(balance: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setPhoneNumberValidation(productData: ProductData)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setVisibilityForNextAction(isVisible: Boolean)

    /**
     * Receives validation messages, server errors and the generic retry text alike.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAmountError(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}
