/*
 * Chooses a flow strategy on first view attach and starts it with an empty payment. The payment
 * field is the shared state: stepDone replaces it and passes it to strategy.nextStep, while
 * stepBack just delegates. Because strategy is lateinit, calling stepDone or stepBack before
 * onFirstViewAttach throws.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

const val SELECTOR_UI_TYPE = "Selector"

@InjectViewState
class YerevanPaymentFlowPresenter(
    private val productData: ProductData,
    private val buttonData: ButtonData
) : BaseMvpPresenter<YerevanPaymentFlowView>() {

    private lateinit var strategy: PaymentFlowStrategy
    /**
     * Starts empty, so the first nextStep call gets a blank payment.
     */
    private var payment: YerevanPayment = YerevanPayment()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        setStrategy()
        strategy.nextStep(payment)
    }

    private fun setStrategy() {
        // Only products for which isYerevanMunicipality2021 is true are supported; any other
        // product throws when the first view attaches.
        strategy = when {
            productData.isYerevanMunicipality2021() -> YerevanPaymentFlowStrategy(
                productData,
                buttonData,
                viewState
            )
            else -> throw RuntimeException("no such strategy")
        }
    }

    fun stepDone(payment: YerevanPayment) {
        this.payment = payment
        strategy.nextStep(payment)
    }

    fun stepBack() {
        strategy.stepBack()
    }

}
