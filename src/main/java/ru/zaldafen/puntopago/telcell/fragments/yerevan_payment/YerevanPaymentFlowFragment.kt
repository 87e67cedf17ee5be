/*
 * Runs a multi-step payment flow inside one fragment. The factory stores product and button data
 * in the fragment arguments, and the delegated properties read them back to build the presenter.
 * stepDone passes each finished step's payment to the presenter. A back press tells the presenter
 * to step back before the base back handling runs. Messages from the presenter go to a dialog, and
 * progress goes to the last child fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import android.os.Bundle
import androidx.fragment.app.Fragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate

private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val BUTTON_DATA_EXTRA = "BUTTON_DATA_EXTRA"

class YerevanPaymentFlowFragment : FlowFragment(), YerevanPaymentFlowView {

    companion object {
        /**
         * Use this factory rather than the constructor, because createPresenter reads both values
         * from the arguments and cannot find them otherwise.
         */
        fun newInstance(productData: ProductData, buttonData: ButtonData): YerevanPaymentFlowFragment {
            val fragment = YerevanPaymentFlowFragment()
            Bundle().apply {
                putSerializable(PRODUCT_DATA_EXTRA, productData)
                putSerializable(BUTTON_DATA_EXTRA, buttonData)
            }.also {
                fragment.arguments = it
            }
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: YerevanPaymentFlowPresenter

    // Reads the argument stored under the key, failing if it holds another type or is missing
    private var productData: ProductData by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(PRODUCT_DATA_EXTRA)
        if (value != null && value !is ProductData) {
            throw ClassCastException("Property $PRODUCT_DATA_EXTRA has different class type")
        }
        value as ProductData
    }
    private var buttonData: ButtonData by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(BUTTON_DATA_EXTRA)
        if (value != null && value !is ButtonData) {
            throw ClassCastException("Property $BUTTON_DATA_EXTRA has different class type")
        }
        value as ButtonData
    }

    /**
     * Moxy calls this to build the presenter, so the arguments must already be set when it runs.
     */
    @ProvidePresenter
    fun createPresenter() = YerevanPaymentFlowPresenter(productData, buttonData)

    /**
     * Replaces the presenter's stored payment with this one and moves the strategy to its next
     * step.
     */
    fun stepDone(payment: YerevanPayment) {
        presenter.stepDone(payment)
    }

    /**
     * The strategy's stepBack runs first, so it handles the step before the base class processes
     * the back press.
     */
    override fun backPressHandle() {
        presenter.stepBack()
        super.backPressHandle()
    }

    override fun showMessage(message: String) {
        showDialog(message)
    }

    /**
     * Only the topmost child fragment is updated, and only if it implements ProgressView;
     * otherwise the call does nothing.
     */
    override fun showProgress(isVisible: Boolean) {
        (childFragmentManager.fragments.lastOrNull() as? ProgressView)?.showProgress(isVisible)
    }

}
