/*
 * Receives the product data loaded for an Armenian mobile number. When it is null, a retry-later
 * toast appears.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.functions.Action1

internal class ArmenianProductAction(private val outer: ArmenianMobileCallback) : Action1<ProductData?> {

    override fun call(productData: ProductData?) {
        if (productData == null) {
            outer.presenter.viewState.showToast(Strings.getInstance().errorRepeatLater())
        } else {
            // The data is set on the view before the precheck fragment opens, which happens with a
            // null argument.
            outer.presenter.viewState.setProductData(productData)
            (outer.presenter.viewState as PaymentEditView).showPrecheckFragment(null)
        }
    }
}
