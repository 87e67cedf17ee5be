/*
 * Declares the three calls the selector presenter makes on its screen, and each annotation chooses
 * how the generated state replays it. The title and the items are kept as the latest state and
 * restored on reattach, while stepDone is a one-off event delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface YerevanSelectorView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(screenSelector: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property.Input.ScreenSelector>,
                  resources: List<ProductData.ProductPaymentDetail.Product.Resource>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun stepDone(yerevanPayment: YerevanPayment)
}
