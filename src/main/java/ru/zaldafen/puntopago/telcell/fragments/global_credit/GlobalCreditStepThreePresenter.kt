/*
 * Sends the second link of the credit response to the step-three screen when its view first
 * attaches.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.products.ProductData

@InjectViewState
class GlobalCreditStepThreePresenter(
    private val productData: ProductData,
    private val stepOneResultExtra: GlobalCreditResponse
) : BaseMvpPresenter<GlobalCreditStepThreeView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The response from step one is reused here, and a null url2 falls back to an empty
        // string.
        viewState.showUrl(stepOneResultExtra.url2 ?: "")

    }
}
