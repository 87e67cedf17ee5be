/*
 * Declares what a presenter can tell the municipality payment selector screen: a progress
 * indicator, the municipality list, fragment navigation and a toast. Navigation and the toast are
 * delivered only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem

interface MunicipalityPaymentSelectorView : MvpView {
    fun showProgress(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    fun showItems(list: List<MunicipalityItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(errorRepeatLater: String)
}
