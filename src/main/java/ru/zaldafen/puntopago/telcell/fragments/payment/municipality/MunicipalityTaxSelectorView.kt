/*
 * Declares what the tax-year selection screen can be told: progress, the year rows and the
 * selected years, the select-all button, the bottom totals, navigation and a toast. Navigation and
 * the toast are delivered only once.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import androidx.fragment.app.Fragment
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap

interface MunicipalityTaxSelectorView : MvpView {
    fun showProgress(isVisible: Boolean)

    fun showSelectBtn(isVisible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)

    /**
     * The presenter passes commission, amount, total and count in this order, all as strings.
     */
    fun setBottomInfo(commission: String, amount: String, totalAmount: String, itemCount: String)
    fun showBottomInfo(isVisible: Boolean)

    fun showList(list: List<MunicipalityTaxAdapterMap>)
    fun setSelectedItems(selectedItemList: List<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(insufficientBalance: String)
}
