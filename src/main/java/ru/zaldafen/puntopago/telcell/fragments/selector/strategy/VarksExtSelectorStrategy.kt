/*
 * Supplies the selector screen's title and turns the picked invoice into inputs for the payment
 * edit screen. The invoice is a map taken from the item's parameterObject. Each product property's
 * group and index are filled from that map or from the detailDataMap given at construction. The
 * item's key-value rows are passed along, and the invoice's "Amount" entry becomes the sum.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector.strategy

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit.PaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.selector.SelectorStrategy
import ru.zaldafen.puntopago.telcell.fragments.selector.SelectorView
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.SelectorItem
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

/**
 * Extension invoices of a loan: the picked invoice is paid on the payment screen with its amount.
 * Each product property takes the invoice field named by its id, else the value already entered
 * for it (the loan number).
 */
class VarksExtSelectorStrategy(
    private val productData: ProductData?,
    private val logoImageData: LogoImageData?,
    private val detailDataMap: DetailDataMap
) : SelectorStrategy {

    /**
     * Not serialized with the strategy, so after the strategy is restored from arguments it stays
     * null until setViewState runs again. Until then the view calls below are skipped.
     */
    @Transient
    private var viewState: SelectorView? = null

    override fun setViewState(viewState: SelectorView?) {
        this.viewState = viewState
    }

    override fun setTitle() {
        viewState?.setTitle(Strings.getInstance().choiceReceipt())
    }

    override fun selectorItemPicked(selectorItem: SelectorItem) {
        @Suppress("UNCHECKED_CAST")
        val invoice = selectorItem.parameterObject as Map<String, String>
        // A property with no value from either source is left out of fixedMap rather than added
        // empty.
        val fixedMap = DetailDataMap()
        productData?.productPaymentDetail?.product?.propertySchema?.properties?.forEach { property ->
            val group = property.serverConvert.group.toLong()
            val index = property.serverConvert.index.toLong()
            (invoice[property.id] ?: detailDataMap.values.firstOrNull { it.groupIndex == group && it.index == index }?.value)
                ?.let { fixedMap.add(DetailData(group, index, it)) }
        }
        // The rows are copied into Pairs because the payment screen takes a list of string pairs.
        val propList = selectorItem.keyValueList.mapTo(ArrayList()) { Pair<String, String>(it.key, it.value) }
        viewState?.switchFragment(
            PaymentEditFragment.newInstance(productData!!, logoImageData, null, false, fixedMap, propList, invoice["Amount"]),
            true
        )
    }
}
