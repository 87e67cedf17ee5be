/*
 * Declares the commands a presenter can send to the edit-favorite screen; Moxy's generated state
 * queues them and replays them according to each method's strategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface EditFavoriteView : MvpView {
    @StateStrategyType(value = SkipStrategy::class)
    fun showToast(message: String)

    /**
     * Unannotated methods here are recorded with AddToEndStrategy by the generated state, so each
     * call is kept and replayed when a view attaches.
     */
    fun showTitle(productData: ProductData?)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)

    fun showPrevScreen()

    fun showProperties(productData: ProductData?)

    fun setPaymentStatus(status: Boolean)

    fun showPaymentData(commission: String, commissionPercent: String, totalSum: String)

    fun showProgressForCimmission(isShowing: Boolean)
}
