/*
 * Shows the fields of a contact requisite response next to the product's name and logo, then turns
 * that response into a payout transaction for the payment confirmation screen. newInstance packs
 * the product, logo and response into the arguments bundle. onViewCreated reads them back into the
 * three fields and only then fills the layout, so setupUi sees the unpacked values. Each detail
 * row appears only when its string is non-empty. When the next action fires, nextFragment copies
 * sums, commission, partner and loan id into a TransactionData and switches to
 * PaymentConfirmFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.contact.ContactRequisiteResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

class UserContactDisplayDataFragment : BaseFragment(), UserContactDisplayDataView, NextActionHandled {

    @InjectPresenter
    lateinit var presenter: UserContactDisplayDataPresenter
    /**
     * Filled by initArgs from the arguments bundle; all three stay null until onViewCreated runs.
     */
    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    var dataToShow: ContactRequisiteResponse? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupUi, which reads the fields this sets.
        initArgs()
        setupUi()
    }

    private fun setupUi() {
        // Local copies give setupUi a stable, smart-castable snapshot of the mutable properties.
        val dataDto = dataToShow
        val productData = productData

        requireView().findViewById<AppCompatTextView>(R.id.product_name).text =
            productData?.getProductNameFromRes()

        ImageUtils.showLogoImage(context, logoImageData, requireView().findViewById<AppCompatImageView>(R.id.product_logo), null, null)

        var transationIdTitle = ""
        // Searches every resource with key TransactionIdTitle; break leaves only the inner loop,
        // so a later matching resource overwrites an earlier one, and the title stays empty when
        // nothing matches.
        productData?.productPaymentDetail?.product?.resources?.forEach { res ->
            if (res.key.equals("TransactionIdTitle")) {
                // first value whose locale matches the current language
                for (value in res.values) {
                    // A locale matches when it contains the current language code as a substring.
                    if (value.locale.contains(strings.currentLng())) {
                        transationIdTitle = value.value
                        break
                    }
                }
            }
        }
        // Set to an empty string when no title was found, clearing any text from the layout.
        requireView().findViewById<AppCompatTextView>(R.id.transaction_id_txt).text = transationIdTitle

        requireView().findViewById<AppCompatTextView>(R.id.transaction_id).text =
            dataDto?.data?.loanId

        // Each row below is made visible and filled only when its value is non-empty; otherwise
        // its container keeps the layout's own visibility.
        dataDto?.let { data ->
            if (data.data.exchangeRate.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.currency_rate_container).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.currency_rate_txt).text =
                    strings.conversionRate()
                requireView().findViewById<AppCompatTextView>(R.id.currency_rate).text = data.data.exchangeRate
            }

            if (data.data.trnDate.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.transaction_date_container).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.transaction_date_txt).text =
                    strings.timeAndDateSend()
                // Keeps only the text before the first T and drops everything from the T on; a
                // value without T is shown whole.
                requireView().findViewById<AppCompatTextView>(R.id.transaction_date).text =
                    data.data.trnDate.split("T")[0]
            }

            if (data.data.trnAmount.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.transferred_amount_container).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.transferred_amount_txt).text =
                    strings.amountTransferred()
                requireView().findViewById<AppCompatTextView>(R.id.transferred_amount).text =
                    data.data.trnAmount
            }

            if (data.data.fio.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.recepient_name_container).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.recepient_name_txt).text =
                    strings.recepientName()
                requireView().findViewById<AppCompatTextView>(R.id.recepient_name).text = data.data.fio
            }

            if (data.data.finalSum.isNotEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.amount_container).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.amount_txt).text = strings.amount()
                requireView().findViewById<AppCompatTextView>(R.id.amount).text =
                    data.data.finalSum
            }
        }

    }

    private fun initArgs() {
        // Keys and types must match those written by newInstance; a missing bundle or key yields
        // null.
        productData = (arguments?.getSerializable("product_data_extra") as ProductData?)
        logoImageData = (arguments?.getSerializable("logo_image_data_extra") as LogoImageData?)
        dataToShow = (arguments?.getSerializable("contact_response_extra_data") as ContactRequisiteResponse?)
    }

    companion object {
        /**
         * Any argument may be null, but nextFragment still requires productData to be non-null.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?, dataToShow: ContactRequisiteResponse?): UserContactDisplayDataFragment {
            val fragment = UserContactDisplayDataFragment()
            val args = Bundle()
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", imageData)
            args.putSerializable("contact_response_extra_data", dataToShow)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_contract_data_display
    }

    override fun onNextActionClick() {
        nextFragment()
    }

    /**
     * Builds a payout transaction from the response, using the loan id both as main payment detail
     * and as loan. Every response-derived value is null when dataToShow is null, and productData!!
     * throws if the fragment was created without product data.
     */
    fun nextFragment() {
        val transactionData = TransactionData()
        transactionData.totalSum = dataToShow?.data?.finalSum
        transactionData.noComSum = dataToShow?.data?.sum
        transactionData.commission = dataToShow?.data?.comD

        transactionData.mainPaymentDetail = dataToShow?.data?.loanId
        transactionData.isPayout = true
        transactionData.partner = dataToShow?.data?.partner

        transactionData.loan = dataToShow?.data?.loanId

        transactionData.codeOne
        // switch fragment
        switchFragment(
            PaymentConfirmFragment.newInstance(
                transactionData,
                productData!!
            ), true
        )
    }

}
