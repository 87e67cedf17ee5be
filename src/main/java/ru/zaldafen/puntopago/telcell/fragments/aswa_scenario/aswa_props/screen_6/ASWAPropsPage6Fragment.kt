/*
 * Serves as the last props screen: it shows the price, product name and logo passed through
 * newInstance, and keeps the chosen payment method in sync with MainActivity through
 * PaymentMethodTypePresenter. On the next action it builds an EmoneyRequestData from the shared
 * DataToShow object and hands it to ASWAPropsPage6Presenter. nextFragment receives the resulting
 * TransactionData and opens PaymentConfirmFragment. Back and home both open a confirmation dialog;
 * a yes resets DataToShow and returns to the "ASWAPropsPage1Fragment" tag.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.screen_6

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_aswa_props_page_6.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props.NavigateToFirstHandler
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypePresenter
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.aswa.DataToShow
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyRequestData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Bundle key for the price. The product and logo keys are repeated as literals in newInstance and
 * setupArgs, so each pair must stay identical.
 */
private const val AMOUNT_EXTRA = "amount_extra"

class ASWAPropsPage6Fragment :
    BaseFragment(),
    ASWAPropsPage6View,
    PaymentMethodTypeView,
    NextActionHandled,
    HomeButtonListener,
    OnBackPressedListener {
    /**
     * Both presenters are written by the generated binder's bind methods, so they are lateinit.
     * Reading them before binding throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: ASWAPropsPage6Presenter

    @InjectPresenter
    lateinit var paymentMethodTypePresenter: PaymentMethodTypePresenter

    private var emoneyData: EmoneyData? = null
    /**
     * The -1 is overwritten in setupArgs. getInt gives 0 when the key is missing and null only
     * when there is no arguments bundle.
     */
    var priceAmount: Int? = -1
    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    private var detailDataMap: DetailDataMap? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_aswa_props_page_6
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Prefers BaseFragment's defaultPaymentMethod and falls back to the emoneyData held by the
        // hosting MainActivity.
        if (defaultPaymentMethod.emoneyData != null) {
            paymentMethodTypePresenter.setPaymentMethod(defaultPaymentMethod.emoneyData)
        } else {
            paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
        }
        detailDataMap = DetailDataMap()
        // setupArgs must run before setupUi, because setupUi reads priceAmount, productData and
        // logoImageData.
        setupArgs()
        setupUi()
    }

    private fun setupArgs() {
        priceAmount = arguments?.getInt(AMOUNT_EXTRA)
        // The casts are to non-null types, so both serializable arguments must be present.
        // newInstance always puts them.
        productData = arguments?.getSerializable("product_data_extra") as ProductData
        logoImageData = arguments?.getSerializable("logo_image_data_extra") as LogoImageData
        // Publishes the amount as text for the other screens, e.g. 5000 becomes "5000".
        DataToShow.sum = priceAmount.toString()
    }

    private fun setupUi() {
        price_txt.text = strings.sumToPay()
        // Joins the amount and the current currency with one space, e.g. 5000 gives "5000 "
        // followed by the currency text.
        price.text = String.format(Locale.ENGLISH, "%s %s", priceAmount, PhoneMasks.getCurrentCurrency())
        contract_number_txt.text = strings.contractNumber()
        ImageUtils.showLogoImage(context, logoImageData, icon, null, null)
        name.text = productData?.name
        payment_type_select_label.text = strings.paymentTypeSelect()
        method_type_label.text = strings.paymentTypeSelect()
    }

    override fun onNextActionClick() {
        // DataToShow.id and priceAmount are force-unwrapped, so an earlier screen must have set
        // the id. The amount is sent as its decimal string.
        val data = EmoneyRequestData(DataToShow.id!!, priceAmount!!.toString())
        data.setDataMap(getDetailDataMap())
        presenter.startPaymentInit(data)
    }

    override fun showErrorDialog() {
        // NavigateToFirstHandler receives this fragment as the handler for the problem dialog.
        Utils.showProblemDialog(1, activity?.supportFragmentManager, NavigateToFirstHandler(this))
    }

    override fun showContractNumber(contractNumber: String) {
        contract_number.text = contractNumber
    }

    override fun setMethodInfo(
        title: String,
        subtitle: String?,
        image: Int?,
    ) {
        title_card.text = title
        // A null or empty subtitle hides the view. An image of 0 counts as no resource, since
        // Android never assigns resource id 0.
        if (subtitle != null && subtitle != "") {
            subtitle_card.visibility = View.VISIBLE
        } else {
            subtitle_card.visibility = View.GONE
        }
        subtitle_card.text = subtitle
        if (image != null && image != 0) {
            card_type_image.visibility = View.VISIBLE
            card_type_image.setImageResource(image)
        } else {
            card_type_image.visibility = View.GONE
        }
    }

    override fun setPaymentMethod(emoneyData: EmoneyData?) {
        // The selection is pushed to the activity and cached only when the host is a MainActivity;
        // otherwise the call has no effect.
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setEmoneyDataMethod(emoneyData)
            this.emoneyData = emoneyData
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever the request or result code, the method is reloaded from MainActivity's
        // emoneyData.
        paymentMethodTypePresenter.setPaymentMethod((activity as MainActivity?)?.emoneyData)
    }

    override fun nextFragment(data: TransactionData) {
        data.setFavoriteName(productData?.name)
        data.mainPaymentDetail = ""
        // productData and its isSubEnabled flag must both be non-null here, or this line throws.
        if (productData!!.isSubEnabled!!) data.setSubEnabled()
        switchFragment(PaymentConfirmFragment.newInstance(data, productData!!), true, true)
    }

    /**
     * Builds a fresh map on each call from DataToShow.precheckObj, using keys 0 to 9 in a fixed
     * order. The first DetailData argument is 0 for keys 0–6, 1 for the token and contract number,
     * and 2 for the phone number; the second is always 0.
     */
    fun getDetailDataMap(): DetailDataMap {
        val detailDataMap = DetailDataMap()
        val preDataObject = DataToShow.precheckObj
        detailDataMap.put(0, DetailData(0L, 0L, preDataObject.vehicleNumber))
        detailDataMap.put(1, DetailData(0L, 0L, preDataObject.clientIdentifier))
        detailDataMap.put(2, DetailData(0L, 0L, preDataObject.cbaName))
        detailDataMap.put(3, DetailData(0L, 0L, preDataObject.email))
        detailDataMap.put(4, DetailData(0L, 0L, preDataObject.startContractDate))
        detailDataMap.put(5, DetailData(0L, 0L, preDataObject.endContractDate))
        detailDataMap.put(6, DetailData(0L, 0L, preDataObject.companyName))
        detailDataMap.put(7, DetailData(1L, 0L, preDataObject.token))
        detailDataMap.put(8, DetailData(1L, 0L, preDataObject.contractNumber))
        detailDataMap.put(9, DetailData(2L, 0L, preDataObject.phoneNumber))
        return detailDataMap
    }

    override fun onHomeButtonClick() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    private fun handleBackPress() {
        // DataToShow is cleared only when the user answers "yes".
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(strings.youWillBeMovedToTheFirstStep())
        builder.setPositiveButton(strings.yes()) { _, _ ->
            DataToShow.invalidate()
            backToFragmentWithTag("ASWAPropsPage1Fragment")
        }
        // The negative button only closes the dialog, leaving the user on this screen with
        // DataToShow intact.
        builder.setNegativeButton(strings.no()) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
    }

    companion object {
        /**
         * Packs the price and the two serializable models into the arguments that setupArgs reads
         * back in onViewCreated.
         */
        fun newInstance(
            productData: ProductData,
            imageData: LogoImageData,
            price: Int,
        ): ASWAPropsPage6Fragment {
            val fragment = ASWAPropsPage6Fragment()
            val args = Bundle()
            args.putInt(AMOUNT_EXTRA, price)
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", imageData)
            fragment.arguments = args
            return fragment
        }
    }
}
