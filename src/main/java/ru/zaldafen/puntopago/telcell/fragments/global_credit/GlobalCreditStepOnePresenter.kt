/*
 * Sends the first link of the credit response to the step-one screen when its view is first
 * attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.products.ProductData

@InjectViewState
class GlobalCreditStepOnePresenter(
    private val productData: ProductData,
    private val response: GlobalCreditResponse
) : BaseMvpPresenter<GlobalCreditStepOneView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // A missing url1 becomes an empty string, so the web view is asked to load an empty URL.
        viewState.showUrl(response.url1 ?: "")

    }
}
