/*
 * Declares the calls CouponsListPresenter makes on its fragment. Methods marked SkipStrategy are
 * dropped when no view is attached. CouponsListView$$State records showProgress and hideProgress,
 * which have no annotation, with AddToEndStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.coupons

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.Coupon
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface CouponsListView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showCoupons(list: List<Coupon>)

    fun showProgress()

    fun hideProgress()

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun startPagination(buttons: ArrayList<ButtonData>?, products: ArrayList<ProductData>?)
}
