/*
 * Shows the municipality tax entries a user can pay, lets them select entries, and starts a group
 * payment with the chosen payment source. newInstance packs four serializable arguments, and
 * provideMainPresenter reads them back to build the main presenter. That presenter drives the
 * screen by calling back into the view methods here (showList, setBottomInfo, showProgress,
 * setSelectedItems). The payment source lives in emoneyData: it comes from the default method or
 * the host activity, and the selector dialog's result in onActivityResult switches it to the
 * activity's value for good and runs the precheck again. The second presenter only handles the
 * method card, reporting through setMethodInfo and setPaymentMethod.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.MunicipalityTaxSelectorAdapter
import ru.zaldafen.puntopago.telcell.dialogs.PaymentMethodSelectorDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityTaxAdapterMap
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityYearItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

class MunicipalityTaxSelectorFragment : BaseFragment(), MunicipalityTaxSelectorView, PaymentMethodTypeView {

    /**
     * Called by Moxy when it needs a new presenter. arguments!! throws if the fragment was not
     * built through newInstance, and each cast assumes the key holds the type newInstance stored.
     */
    @ProvidePresenter
    fun provideMainPresenter(): MunicipalityTaxSelectorPresenter {

        val list: List<MunicipalityYearItem> =
            arguments!!.getSerializable(LIST_EXTRA) as List<MunicipalityYearItem>
        val detailData =
            arguments!!.getSerializable(DETAIL_DATA_EXTRA) as DetailData
        val productData =
            arguments!!.getSerializable(PRODUCT_EXTRA) as ProductData
        val item =
            arguments!!.getSerializable(ITEM_EXTRA) as MunicipalityItem

        return MunicipalityTaxSelectorPresenter(list, detailData, productData, item)
    }

    @InjectPresenter
    lateinit var presenter: MunicipalityTaxSelectorPresenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    // Reads the municipality item from the fragment arguments; fails if it is missing or of another type
    private val municipalityItem: MunicipalityItem by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(ITEM_EXTRA)
        // A null value passes this check and fails at the cast below instead.
        if (value != null && value !is MunicipalityItem) {
            throw ClassCastException("Property $ITEM_EXTRA has different class type")
        }
        value as MunicipalityItem
    }
    /**
     * Stays true until the selector dialog returns a result. While it is true, a non-null default
     * method's emoney data takes priority over the activity's.
     */
    private var isDefPaymentMethod = true
    /**
     * The payment source handed to onGroupPayClicked. It is null when neither the default method
     * nor a MainActivity host supplies one.
     */
    private var emoneyData: EmoneyData? = null
    /**
     * Sent to the payment method dialog. It is set in onViewCreated from the item's asset type.
     */
    private var serviceId: String = ""

    companion object {
        private const val LIST_EXTRA = "LIST_EXTRA"
        private const val DETAIL_DATA_EXTRA = "DETAIL_DATA_EXTRA"
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
        private const val ITEM_EXTRA = "ITEM_EXTRA"

        fun newInstance(
            municipalityItemList: List<MunicipalityYearItem>,
            detailData: DetailData,
            productData: ProductData,
            municipalityItem: MunicipalityItem
        ): MunicipalityTaxSelectorFragment {
            return MunicipalityTaxSelectorFragment().apply {
                arguments = Bundle().also {
                    // The cast throws ClassCastException for any List that is not an ArrayList.
                    // Bundle needs a Serializable value here.
                    it.putSerializable(LIST_EXTRA, municipalityItemList as ArrayList)
                    it.putSerializable(DETAIL_DATA_EXTRA, detailData)
                    it.putSerializable(PRODUCT_EXTRA, productData)
                    it.putSerializable(ITEM_EXTRA, municipalityItem)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default method's data is used only while isDefPaymentMethod holds. For example, if
        // the default data is null, the activity's data is used, and that is also null when the
        // host is not MainActivity.
        emoneyData = if (defaultPaymentMethod.emoneyData != null && isDefPaymentMethod) {
            defaultPaymentMethod.emoneyData
        } else {
            (activity as? MainActivity)?.emoneyData
        }
    }

    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asset type "8" gives "389". Every other value, including null, gives "388L".
        if (municipalityItem.assetType == "8") serviceId = "389" else serviceId = "388L"

        // The precheck runs on every view creation; onActivityResult repeats it after a method
        // change.
        presenter.precheckPayment()

        view.findViewById<TextView>(R.id.select_all_btn).setOnClickListener {
            presenter.onSelectAllClicked()
        }
        view.findViewById<TextView>(R.id.unselect_all_btn).setOnClickListener {
            presenter.onUnselectAllClicked()
        }

        setupUi()
    }

    private fun setupUi() {
        requireView().findViewById<TextView>(R.id.title).text = municipalityItem.description
        requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.amount_label).text = strings.amountFull()
        requireView().findViewById<TextView>(R.id.commission_label).text = strings.commission()
        requireView().findViewById<TextView>(R.id.total_amount_label).text =
            strings.chargedAmount()
        requireView().findViewById<TextView>(R.id.payment_method_label).text =
            strings.paymentTypeSelect()


        requireView().findViewById<Button>(R.id.confirm_group_payment_btn).text = strings.pay()
        requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.open()

        requireView().findViewById<AppCompatTextView>(R.id.amount_to_pay_txt).text =
            strings.amountToPay()
        requireView().findViewById<TextView>(R.id.select_all_btn).text = strings.selectAll()
        requireView().findViewById<TextView>(R.id.unselect_all_btn).text = strings.unSelectAll()

        // Tapping the info row can only open the details. Closing is left to the checkbox itself.
        requireView().findViewById<ConstraintLayout>(R.id.info_view_group).setOnClickListener {
            val cb = requireView().findViewById<CheckBox>(R.id.show_group_info_cb)
            if (!cb.isChecked)
                cb.isChecked = true
        }

        requireView().findViewById<Button>(R.id.confirm_group_payment_btn).setOnClickListener {
            // The emoney data is read at click time, so a method picked in the dialog is the one
            // used.
            presenter.onGroupPayClicked(emoneyData)
        }

        // The checked state switches the shadow, the checkbox label and the details group
        // together. setupUi hides the shadow first, which matches the unchecked state.
        requireView().findViewById<CheckBox>(R.id.show_group_info_cb).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.VISIBLE
                requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.hide()
                requireView().findViewById<Group>(R.id.info_container).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.shadow_for_dialog).visibility = View.GONE
                requireView().findViewById<CheckBox>(R.id.show_group_info_cb).text = strings.open()
                requireView().findViewById<Group>(R.id.info_container).visibility = View.GONE
            }
        }

        // Repeats the choice made in onCreate so that a rebuilt view sends the current source to
        // the method presenter.
        emoneyData = if (defaultPaymentMethod.emoneyData != null && isDefPaymentMethod) {
            defaultPaymentMethod.emoneyData
        } else {
            (activity as? MainActivity)?.emoneyData
        }

        paymentMethodTypePresenter.setPaymentMethod(emoneyData)

        requireView().findViewById<ConstraintLayout>(R.id.payment_type_selected_card)
            .setOnClickListener {
                // Setting the target fragment routes the dialog's result to onActivityResult.
                // fragmentManager!! throws if the fragment is not attached.
                val dialog = PaymentMethodSelectorDialog.newInstance(serviceId, 2)
                dialog.setTargetFragment(this, 1)
                dialog.show(fragmentManager!!, "PAYMENT_SELECT")
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code, result code and data are ignored. Any result, including a cancel,
        // switches to the activity's current data and clears the default flag, so later onCreate
        // and setupUi runs also read the activity.
        paymentMethodTypePresenter.setPaymentMethod((activity as? MainActivity)?.emoneyData)
        emoneyData = (activity as? MainActivity)?.emoneyData
        isDefPaymentMethod = false
        // Prechecks again with the new payment source.
        presenter.precheckPayment()
    }


    override fun getLayoutId() = R.layout.fragment_municipality_tax_selector

    /**
     * The loader and the bottom bar never show together: true shows the loader and hides
     * bottom_container.
     */
    override fun showProgress(isVisible: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.bottom_container).visibility =
            if (isVisible) View.GONE else View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * True shows select-all and false shows unselect-all, so exactly one of the two buttons is
     * visible.
     */
    override fun showSelectBtn(isVisible: Boolean) {
        requireView().findViewById<TextView>(R.id.unselect_all_btn).visibility =
            if (isVisible) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.select_all_btn).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showBottomInfo(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.group_payment_info_container).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The amount and total are shown as given; only the commission gets currency formatting here.
     */
    override fun setBottomInfo(
        commission: String,
        amount: String,
        totalAmount: String,
        selectedCount: String
    ) {
        requireView().findViewById<TextView>(R.id.amount_txt).text = amount
        requireView().findViewById<TextView>(R.id.commission_txt).text =
            FormatAmountUtils.getAmountWithCurrency(commission)
        requireView().findViewById<TextView>(R.id.total_amount_txt).text = totalAmount
        // The label and the count are joined by one space, e.g. a count of "3" is shown after the
        // label as " 3".
        requireView().findViewById<TextView>(R.id.payment_count_txt).text =
            strings.payCount() + " " + selectedCount
    }

    override fun showList(list: List<MunicipalityTaxAdapterMap>) {
        requireView().findViewById<RecyclerView>(R.id.itemsRv).apply {
            layoutManager = LinearLayoutManager(this@MunicipalityTaxSelectorFragment.context)
            // Each call creates a new adapter, and item taps are forwarded to
            // presenter.onItemSelected.
            adapter = MunicipalityTaxSelectorAdapter(list) { presenter.onItemSelected(it) }
        }

        // An empty list shows the no-bills message container.
        if (list.isEmpty()) {
            requireView().findViewById<TextView>(R.id.emptyListTxt).text = strings.noBillsToPay()
            requireView().findViewById<FrameLayout>(R.id.emptyListContainer).visibility =
                View.VISIBLE
        }
    }

    /**
     * Does nothing when the list has no MunicipalityTaxSelectorAdapter, for example before the
     * first showList.
     */
    override fun setSelectedItems(selectedItemList: List<String>) {
        (requireView().findViewById<RecyclerView>(R.id.itemsRv).adapter as? MunicipalityTaxSelectorAdapter)
            ?.selectedItemsYearList = selectedItemList
    }

    override fun setMethodInfo(title: String, subtitle: String?, image: Int?) {

        requireView().findViewById<TextView>(R.id.title_card).text = title
        val subtitleText = requireView().findViewById<TextView>(R.id.subtitle_card)
        // A null or empty subtitle hides the row, but the text is assigned either way.
        if (subtitle == null || subtitle == "") {
            subtitleText.visibility = View.GONE
        } else {
            subtitleText.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.subtitle_card).text = subtitle


        // A resource id of 0 is treated like null and hides the image.
        if (image == null || image == 0) {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.card_type_image).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.card_type_image).setImageResource(image!!)
        }
    }

    /**
     * Stores the method presenter's choice on the host activity. onCreate, setupUi and
     * onActivityResult read emoneyData back from there, and any other host ignores it.
     */
    override fun setPaymentMethod(emoneyData: EmoneyData?) {

        if (parentActivity is MainActivity)
            (parentActivity as? MainActivity)?.setEmoneyDataMethod(emoneyData)
    }
}
