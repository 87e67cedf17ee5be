/*
 * Lists the commands CouponsHistoryPresenter sends to the coupon-history screen through Moxy's
 * view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData

interface CouponsHistoryView : MvpView {
    fun showCoupons(list: List<Coupon>)
    fun showProgress()
    fun hideProgress()
    /**
     * A message reaches only a view attached at that moment and is never replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)

    fun startPagination(buttonData: ArrayList<ButtonData>?)
}
