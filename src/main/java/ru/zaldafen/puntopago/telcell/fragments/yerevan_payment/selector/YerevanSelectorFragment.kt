/*
 * Runs one selection step of a Yerevan payment flow: it lists selector options in a RecyclerView
 * and reports the user's choice upward. Product data, the property being filled and the payment
 * built so far arrive as serializable bundle arguments. Delegates read them back, and they are
 * handed to the presenter when Moxy creates it. The presenter fills the screen through showItems
 * and setTitle. A click goes back to the presenter, and its stepDone call passes the updated
 * payment to the parent flow fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice.ChoiceOptionAdapter
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.YerevanPaymentFlowFragment
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate

private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val PRODUCT_PROPERTY_EXTRA = "PRODUCT_PROPERTY_EXTRA"
private const val YEREVAN_PAYMENT = "YEREVAN_PAYMENT"

class YerevanSelectorFragment : BaseFragment(), YerevanSelectorView,
    ChoiceOptionAdapter.ScenarioClickListener {

    // Each argument is read from the fragment's bundle and must have the declared type
    private var productData: ProductData by BundleExtractorDelegate { thisRef: Fragment ->
        val key = PRODUCT_DATA_EXTRA
        val defaultValue: ProductData? = null
        // A missing argument or bundle leaves result null, and the non-null cast below then
        // throws, so newInstance must have set every key before the first read.
        val result = thisRef.arguments?.get(key) ?: defaultValue
        if (result != null && result !is ProductData) {
            throw ClassCastException("Property $key has different class type")
        }
        result as ProductData
    }
    private var property: Property by BundleExtractorDelegate { thisRef: Fragment ->
        val key = PRODUCT_PROPERTY_EXTRA
        val defaultValue: Property? = null
        val result = thisRef.arguments?.get(key) ?: defaultValue
        if (result != null && result !is Property) {
            throw ClassCastException("Property $key has different class type")
        }
        result as Property
    }
    private var yerevanPayment: YerevanPayment by BundleExtractorDelegate { thisRef: Fragment ->
        val key = YEREVAN_PAYMENT
        val defaultValue: YerevanPayment? = null
        val result = thisRef.arguments?.get(key) ?: defaultValue
        if (result != null && result !is YerevanPayment) {
            throw ClassCastException("Property $key has different class type")
        }
        result as YerevanPayment
    }

    private lateinit var adapter: ChoiceOptionAdapter

    @InjectPresenter
    lateinit var presenter: YerevanSelectorPresenter

    /**
     * Moxy calls this only when it first creates the presenter, so the three bundle arguments are
     * read at that moment and must already be present.
     */
    @ProvidePresenter
    fun createPresenter(): YerevanSelectorPresenter {
        return YerevanSelectorPresenter(productData, yerevanPayment, property)
    }

    override fun getLayoutId() = R.layout.fragment_yerevan_selector

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the layout manager is set here; the adapter is attached later, when the presenter
        // calls showItems.
        requireView().findViewById<RecyclerView>(R.id.selectorRv).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun showItems(
        screenSelector: List<Property.Input.ScreenSelector>,
        resources: List<ProductData.ProductPaymentDetail.Product.Resource>
    ) {
        // Each call builds a new adapter, which replaces the previous one, and passes this
        // fragment as its click listener.
        adapter = ChoiceOptionAdapter(screenSelector, resources, this)
        requireView().findViewById<RecyclerView>(R.id.selectorRv)
            .adapter = adapter
    }

    override fun setTitle(title: String) {
        requireView().findViewById<TextView>(R.id.selectorTitle).text = title
    }


    /**
     * The fragment makes no decision here; the presenter handles the click and may answer with
     * stepDone.
     */
    override fun onScenarioClick(screenSelector: ButtonSelector) {
        presenter.selectorClicked(screenSelector)
    }

    override fun stepDone(yerevanPayment: YerevanPayment) {
        // This fragment must be hosted as a child of YerevanPaymentFlowFragment, otherwise this
        // cast throws.
        val fragment: YerevanPaymentFlowFragment = parentFragment as YerevanPaymentFlowFragment
        fragment.stepDone(yerevanPayment)
    }
    companion object{
        fun newInstance(
            productData: ProductData,
            property: Property,
            yerevanPayment: YerevanPayment = YerevanPayment()
        ): YerevanSelectorFragment {
            return YerevanSelectorFragment().also {
                // Each value is stored with putSerializable under the same key its delegate reads,
                // so the key and the type must match on both sides.
                it.arguments = Bundle().apply {
                    putSerializable(PRODUCT_DATA_EXTRA, productData)
                    putSerializable(YEREVAN_PAYMENT, yerevanPayment)
                    putSerializable(PRODUCT_PROPERTY_EXTRA, property)
                }

            }
        }
    }
}
