/*
 * View contract for the edit step, where each method's strategy decides whether Moxy replays it.
 * The property list and Next visibility are restored on reattach with only the latest call kept,
 * while prefilled data and step completion are delivered once.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData

interface YerevanPaymentEditView : MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProperties(propertyList: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setNextActionVisibility(isVisible: Boolean)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setDetailData(detailDataMap: DetailDataMap)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun stepDone(yerevanPayment: YerevanPayment)
}
