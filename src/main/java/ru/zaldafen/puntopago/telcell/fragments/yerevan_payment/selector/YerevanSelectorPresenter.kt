/*
 * Drives the selector screen of a Yerevan payment step. When a view first attaches, the presenter
 * pushes the selectable options and then a localized title. When an option is chosen, it records
 * the option into the shared YerevanPayment and signals that the step is finished. Every output
 * goes through viewState, so the generated command queue stores and replays it instead of the view
 * being called directly.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import rx.Observable

@InjectViewState
class YerevanSelectorPresenter(private val product: ProductData,
                               private val yerevanPayment: YerevanPayment,
                               private val property: ProductData.ProductPaymentDetail.Product.PropertySchema.Property)
    : BaseMvpPresenter<YerevanSelectorView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        setItems()
        setTitle()
    }

    /**
     * Only the first input's screenSelector is shown; a null selector becomes an empty list, while
     * an empty inputs list makes first() throw.
     */
    private fun setItems() {
        viewState.showItems(
                property.inputs.first().screenSelector ?: listOf(),
                product.productPaymentDetail.product.resources
        )
    }

    // Uses the localized title resource for the app language, falling back to the raw property title
    private fun setTitle() {
        Observable.from(product.productPaymentDetail.product.resources)
                .filter { it.key == property.title }
                .flatMap {
                    Observable.from(it.values)
                }
                .first { it.locale.contains(Langs.getLang(Prefs.getAppLang())) }
                .subscribe({
                    viewState.setTitle(it.value)
                }, {
                    viewState.setTitle(property.title)
                })
    }

    /**
     * Stores a one-entry map from the property id to the chosen value as a new step, then passes
     * the payment on to the view.
     */
    fun selectorClicked(screenSelector: ButtonSelector) {
        yerevanPayment.addStep(
                hashMapOf(
                        property.id to screenSelector.value
                )
        )

        viewState.stepDone(yerevanPayment)
    }
}
