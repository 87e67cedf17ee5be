/*
 * Shows a list of bills for group payment, lets the user select or unselect them, shows the
 * amount, commission and total, and pays with a chosen payment method. newInstance puts the bill
 * list, product and payment into the arguments. provideMainPresenter and the two delegates read
 * them back. The main presenter drives the screen through the view callbacks below. The payment
 * method comes from a default or from MainActivity, is kept in emoneyData, and is changed through
 * PaymentMethodSelectorDialog. That dialog's result lands in onActivityResult, which refreshes
 * emoneyData and reruns the precheck.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_yerevan_payment_selector.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.YerevanTaxSelectorAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.municipality.MunicipalityTaxSelectorView
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.ProgressView
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap
import ru.zaldafen.puntopago.telcell.models.payment.YerevanItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * Serves as the view for both presenters bound through moxy; each override below only updates
 * widgets.
 */
class YerevanPaymentSelectorFragment : BaseFragment(), MunicipalityTaxSelectorView, ProgressView,
    PaymentMethodTypeView {

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    @InjectPresenter
    lateinit var presenter: YerevanPaymentSelectorPresenter

    /**
     * arguments!! throws if the fragment was not created with arguments. The product and payment
     * delegates are first read here.
     */
    @ProvidePresenter
    fun provideMainPresenter() = YerevanPaymentSelectorPresenter(
        arguments!!.getSerializable(LIST_EXTRA) as List<YerevanItem>, product, payment
    )

    override fun getLayoutId(): Int = R.layout.fragment_yerevan_payment_selector

    /**
     * Stays true until onActivityResult runs. While it is true, a non-null default method's
     * emoneyData wins over the one held by MainActivity.
     */
    private var isDefPaymentMethod = true

    /**
     * Passed to onGroupPayClicked. It is null when neither the default method nor MainActivity
     * supplies one.
     */
    private var emoneyData: EmoneyData? = null

    // Values are read from the fragment arguments and must have the declared type
    private val product: ProductData by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(PRODUCT_EXTRA)
        // A missing key passes this check, but the cast below then throws because ProductData is
        // non-nullable.
        if (value != null && value !is ProductData) {
            throw ClassCastException("Property $PRODUCT_EXTRA has different class type")
        }
        value as ProductData
    }
    private val payment: YerevanPayment by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(YEREVAN_PAYMENT_EXTRA)
        // Same rule as for product: a wrong type throws ClassCastException, and a missing value
        // fails at the cast.
        if (value != null && value !is YerevanPayment) {
            throw ClassCastException("Property $YEREVAN_PAYMENT_EXTRA has different class type")
        }
        value as YerevanPayment
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is null, the result is null. If the activity is not a MainActivity, the
        // cast throws.
        emoneyData = if (defaultPaymentMethod.emoneyData != null && isDefPaymentMethod) {
            defaultPaymentMethod.emoneyData
        } else {
            val mainActivity = activity as MainActivity?
            mainActivity?.emoneyData
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation; onActivityResult reruns it after the method changes.
        presenter.precheckPayment()
        select_all_btn.setOnClickListener { presenter.onSelectAllClicked() }
        unselect_all_btn.setOnClickListener { presenter.onUnselectAllClicked() }
        setupUi()
    }

    private fun setupUi() {
        title.text = product.getProductNameFromRes()
        loading_title_label.text = Strings.getInstance().loading()
        loading_subtitle_label.text = Strings.getInstance().pleaseWait()
        shadow_for_dialog.visibility = View.GONE
        amount_label.text = strings.amountFull()
        commission_label.text= strings.commission()
        total_amount_label.text = strings.chargedAmount()
        payment_method_label.text = strings.paymentTypeSelect()
        confirm_group_payment_btn.text = strings.pay()
        show_group_info_cb.text = strings.open()
        amount_to_pay_txt.text = strings.amountToPay()
        select_all_btn.text = strings.selectAll()
        unselect_all_btn.text = strings.unSelectAll()

        info_view_group.setOnClickListener {
            // Tapping the info area only opens the panel; closing is done by unchecking the
            // checkbox.
            if(!show_group_info_cb.isChecked){
                show_group_info_cb.isChecked = true
            }
        }

        confirm_group_payment_btn.setOnClickListener { presenter.onGroupPayClicked(emoneyData) }
        // The checked state alone decides the shadow, the label text and the info container,
        // keeping the three in step.
        show_group_info_cb.setOnCheckedChangeListener { _,b ->
            if (b){
                shadow_for_dialog.visibility = View.VISIBLE
                show_group_info_cb.text = strings.hide()
                info_container.visibility = View.VISIBLE
            }else{
                shadow_for_dialog.visibility = View.GONE
                show_group_info_cb.text = strings.open()
                info_container.visibility = View.GONE
            }
        }
        // Recomputed with the same rule as onCreate. After onActivityResult has cleared
        // isDefPaymentMethod, a recreated view takes MainActivity's method instead of the default.
        emoneyData = if (defaultPaymentMethod.emoneyData != null && isDefPaymentMethod) {
            defaultPaymentMethod.emoneyData
        } else {
            val mainActivity = activity as MainActivity?
            mainActivity?.emoneyData
        }
        // Gives the current method, possibly null, to paymentMethodTypePresenter.
        paymentMethodTypePresenter.setPaymentMethod(emoneyData)
        payment_type_selected_card.setOnClickListener {
            val dialog = PaymentMethodSelectorDialog.newInstance(
                product.serviceId.toString(), 2
            )
            // Request code 1 routes the dialog's result to onActivityResult of this fragment.
            dialog.setTargetFragment(this, 1)
            dialog.show(fragmentManager!!, "PAYMENT_SELECT")
        }
    }

    /**
     * Neither requestCode nor resultCode is checked, so any result reloads the method from
     * MainActivity, disables the default method from now on and reruns the precheck.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val mainActivity = activity as MainActivity?
        paymentMethodTypePresenter.setPaymentMethod(mainActivity?.emoneyData)
        emoneyData = (activity as MainActivity?)?.emoneyData
        isDefPaymentMethod = false
        presenter.precheckPayment()
    }

    override fun showProgress(isVisible: Boolean) {
        // The bottom container and the loading view are never visible together.
        bottom_container.visibility = if (isVisible) View.GONE else View.VISIBLE
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showSelectBtn(isVisible: Boolean) {
        // true shows only Select all; false shows only Unselect all.
        unselect_all_btn.visibility = if (isVisible) View.GONE else View.VISIBLE
        select_all_btn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showBottomInfo(isVisible: Boolean) {
        group_payment_info_container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setBottomInfo(
        commission: String,
        amount: String,
        totalAmount: String,
        selectedCount: String
    ) {
        amount_txt.text = amount
        // Only the commission gets a currency added; amount and totalAmount are shown as given.
        commission_txt.text = FormatAmountUtils.getAmountWithCurrency(commission)
        total_amount_txt.text = totalAmount
        // For example, selectedCount "3" gives the payCount text followed by " 3".
        payment_count_txt.text = "${strings.payCount()} $selectedCount"
    }

    override fun showList(list: List<MunicipalityTaxAdapterMap>) {
        // Each call builds a fresh adapter. Earlier selection state lives only in the old adapter
        // until setSelectedItems applies ids to the new one.
        itemsRv.layoutManager = LinearLayoutManager(context)
        itemsRv.adapter = YerevanTaxSelectorAdapter(list) { presenter.onItemSelected(it) }

        // The empty-state container is only ever shown here, never hidden again.
        if (list.isEmpty()) {
            emptyListTxt.text = strings.noBillsToPay()
            emptyListContainer.visibility = View.VISIBLE
        }

    }

    /**
     * Before showList has set an adapter, this call does nothing.
     */
    override fun setSelectedItems(selectedItemList: List<String>) {
        (itemsRv.adapter as YerevanTaxSelectorAdapter?)?.selectedItemsIdList = selectedItemList
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {
        title_card.text = title
        // Both null and "" hide the subtitle, though its text is still assigned below.
        if (subtitle.isNullOrEmpty()) {
            subtitle_card.visibility = View.GONE
        } else {
            subtitle_card.visibility = View.VISIBLE
        }
        subtitle_card.text = subtitle
        // A resource id of 0 is treated like null, and the image is hidden.
        if (image != null && image != 0) {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        } else {
            card_type_image.visibility = View.GONE
        }
    }

    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // Stores the method on MainActivity, where onActivityResult and setupUi read it back. With
        // any other activity, nothing is stored.
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
        }
    }

    companion object {

        private const val LIST_EXTRA = "LIST_EXTRA"
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
        private const val YEREVAN_PAYMENT_EXTRA = "YEREVAN_PAYMENT_EXTRA"

        fun newInstance(
            municipalityItemList: List<YerevanItem>,
            productData: ProductData,
            yerevanPayment: YerevanPayment
        ): YerevanPaymentSelectorFragment {
            // The list is cast to ArrayList, so passing another List implementation throws
            // ClassCastException. All three values go into the Bundle as Serializable.
            return YerevanPaymentSelectorFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(LIST_EXTRA, municipalityItemList as ArrayList<YerevanItem>)
                    putSerializable(PRODUCT_EXTRA, productData)
                    putSerializable(YEREVAN_PAYMENT_EXTRA, yerevanPayment)
                }
            }
        }
    }
}
