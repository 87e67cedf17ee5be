/*
 * Hosts the payment-flow step where the user edits a product's properties in a RecyclerView.
 * newInstance packs the product data, property list and payment into the arguments, and the
 * delegated properties read them back so that createPresenter can build the presenter. The
 * presenter drives the screen through showProperties, setDetailData, showProgress and
 * setNextActionVisibility. Adapter edits return to it through onPropertyChanged, and the host's
 * next action reaches it through onNextActionClick. When the presenter calls stepDone, the result
 * is handed to the parent flow fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.ProgressView
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.YerevanPaymentFlowFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.repo.PersonalDataRepository
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate

private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val PRODUCT_PROPERTY_LIST_EXTRA = "PRODUCT_PROPERTY_LIST_EXTRA"
private const val YEREVAN_PAYMENT = "YEREVAN_PAYMENT"

class YerevanPaymentEditFragment : BaseFragment(),
    YerevanPaymentEditView, ProgressView, ProductPropertiesAdapter.PropertChangedListener, NextActionHandled {

    companion object {
        fun newInstance(productData: ProductData,
                        propertyList:ArrayList<Property>,
                        yerevanPayment: YerevanPayment = YerevanPayment()) =
            YerevanPaymentEditFragment().apply {
                // The three values are stored as Serializable under the keys that the delegates
                // below read; when no payment is given, a fresh YerevanPayment() is stored.
                arguments = Bundle().apply {
                    putSerializable(PRODUCT_DATA_EXTRA, productData)
                    putSerializable(YEREVAN_PAYMENT, yerevanPayment)
                    putSerializable(PRODUCT_PROPERTY_LIST_EXTRA, propertyList)
                }
            }
    }

    @InjectPresenter
    lateinit var presenter: YerevanPaymentEditPresenter

    // Arguments are read lazily; a value of another type fails with ClassCastException
    private var productData by BundleExtractorDelegate<YerevanPaymentEditFragment, ProductData> {
        val value = arguments?.get(PRODUCT_DATA_EXTRA)
        if (value != null && value !is ProductData) {
            throw ClassCastException("Property $PRODUCT_DATA_EXTRA has different class type")
        }
        // A missing key also fails here, because casting null to a non-null type throws.
        value as ProductData
    }

    @Suppress("UNCHECKED_CAST")
    private var propertyList by BundleExtractorDelegate<YerevanPaymentEditFragment, List<Property>> {
        val value = arguments?.get(PRODUCT_PROPERTY_LIST_EXTRA)
        if (value != null && value !is List<*>) {
            throw ClassCastException("Property $PRODUCT_PROPERTY_LIST_EXTRA has different class type")
        }
        // Only the List type is checked, not the element types, so a list holding other objects
        // fails later, where an element is used as a Property.
        value as List<Property>
    }

    private var yerevanPayment by BundleExtractorDelegate<YerevanPaymentEditFragment, YerevanPayment> {
        val value = arguments?.get(YEREVAN_PAYMENT)
        if (value != null && value !is YerevanPayment) {
            throw ClassCastException("Property $YEREVAN_PAYMENT has different class type")
        }
        value as YerevanPayment
    }

    override fun getLayoutId(): Int = R.layout.fragment_yerevan_payment_edit

    @ProvidePresenter
    fun createPresenter(): YerevanPaymentEditPresenter {
        // Called through the binder's providePresenter, so the arguments must already be set when
        // Moxy asks for a presenter.
        return YerevanPaymentEditPresenter(productData, yerevanPayment, propertyList, PersonalDataRepository)
    }

    /**
     * Kept across view recreation, so the same adapter, with the values it holds, is attached to
     * each new RecyclerView.
     */
    private var adapter: ProductPropertiesAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.loading_title_label).text = strings.loading()
        requireView().findViewById<TextView>(R.id.loading_subtitle_label).text = strings.pleaseWait()
    }

    /**
     * Throws ClassCastException unless this fragment is a child of YerevanPaymentFlowFragment.
     */
    override fun stepDone(yerevanPayment: YerevanPayment) {
        (parentFragment as YerevanPaymentFlowFragment).stepDone(yerevanPayment)
    }

    override fun setDetailData(detailDataMap: DetailDataMap) {
        // Reads the adapter attached to the RecyclerView rather than the field, so data sent
        // before showProperties has attached one is dropped.
        val adapter = requireView().findViewById<RecyclerView>(R.id.propertiesRv).adapter as ProductPropertiesAdapter?
        adapter?.setDetailDataMap(detailDataMap)
    }

    override fun showProperties(propertyList: List<Property>) {
        // The adapter is built only on the first call, so a later call with a different list keeps
        // showing the first list.
        if(adapter == null) {
            adapter = ProductPropertiesAdapter(productData, propertyList)
            adapter?.setListener(this)
        }
        // After the view is recreated, the RecyclerView starts with no adapter, so the kept
        // adapter is attached again here.
        if (requireView().findViewById<RecyclerView>(R.id.propertiesRv).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.propertiesRv).adapter = adapter
        }
    }

    override fun onNextActionClick() { presenter.onNextClicked() }
    override fun showContactsClicked() {
        TODO("Not yet implemented")
    }

    /**
     * The cast throws unless the host activity is MainActivity.
     */
    override fun setNextActionVisibility(isVisible: Boolean) {
        (activity as MainActivity).setShowNextActionVisible(isVisible)
    }

    override fun ovirClicked(request: String?) {
        TODO("Not yet implemented")
    }

    override fun onPropertyChanged() {
        // Sends null when showProperties has not yet built the adapter.
        presenter.propertyChanged(adapter?.getDetailDataMap())
    }

    override fun showProgress(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = if(isVisible)  View.VISIBLE else View.GONE
    }
}
