/*
 * Picks the next input screen of a payment flow from the product's property schema. Each nextStep
 * call stores the payment and finds the first schema property whose id has no entry yet in the
 * payment's property map. It then hands the view a selector fragment for that property, or an edit
 * fragment for it plus the later properties of the same uiType. The property list is read once at
 * construction and is shared between calls.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import androidx.fragment.app.Fragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment.YerevanPaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector.YerevanSelectorFragment
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class DefaultPaymentFlowStrategy(
        private val product: ProductData,
        private val button: ButtonData,
        private val viewState: YerevanPaymentFlowView
) : PaymentFlowStrategy {
    /**
     * Read once when the strategy is built, and the !! throws at construction if the schema has no
     * property list.
     */
    val propertyList: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> = product.productPaymentDetail.product.propertySchema.properties!!
    private var yerevanPayment: YerevanPayment = YerevanPayment()

    override fun nextStep(yerevanPayment: YerevanPayment) {
        this.yerevanPayment = yerevanPayment
        val property = propertyList.find { !yerevanPayment.paymentPropertyMap.containsKey(it.id) } ?: return propertyListIsFull()
        val fragment: Fragment = when (property.uiType) {
            "Selector" -> YerevanSelectorFragment.newInstance(product, property, yerevanPayment)
            else -> YerevanPaymentEditFragment.newInstance(product, getPropertyList(property), yerevanPayment)
        }
        viewState.switchFragment(fragment)
    }

    /**
     * Returns the selected property first, then every property after its position with the
     * same uiType. Example: schema [A text,
     * B selector, C text] with A selected gives [A, C].
     */
    private fun getPropertyList(selectedProperty: ProductData.ProductPaymentDetail.Product.PropertySchema.Property): ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> {
        val list: ArrayList<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> = ArrayList()
        list.add(selectedProperty)

        // Stays -1 if no schema entry shares the selected propertyId, so the sublist below then
        // starts at 0 and scans the whole list.
        var i = -1
        loop@for ((index, property) in propertyList.withIndex()) {
            if (selectedProperty.propertyId == property.propertyId) {
                i = index
                break@loop
            }
        }

        for (property in propertyList.subList(i + 1, propertyList.size)!!) {
            if (property.uiType == selectedProperty.uiType) {
                list.add(property)
            }
        }
        return list
    }

    override fun stepBack() {
        TODO("Not yet implemented")
    }

    private fun propertyListIsFull() {
        TODO("Not yet implemented")
    }
}
