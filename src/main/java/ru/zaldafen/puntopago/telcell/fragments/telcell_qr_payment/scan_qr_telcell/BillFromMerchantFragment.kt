/*
 * Shows a bill to pay to a merchant whose details come from a scanned QR string. onViewCreated
 * reads the "sum" and "extra" values from that string, then shows either a fixed amount or an
 * editable amount field. The pay button sends the string and the amount to NewBillPresenter, which
 * reports back through showConfirmForBillPaymentFragment or showToast. Back and home both defer to
 * the hosting BaseActivity, while cancel returns to the scanner screen. The fragment must be built
 * with newInstance so that the barcode argument exists.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import java.net.URLDecoder
import java.util.ArrayList

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillDialogView
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillPresenter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.StringUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.CurrencyInputFilter
import ru.zaldafen.puntopago.telcell.view.FieldView

class BillFromMerchantFragment : BaseFragment(), NewBillDialogView, OnBackPressedListener,
    HomeButtonListener {

    @InjectPresenter
    lateinit var presenter: NewBillPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_bill_from_merchant
    }

    /**
     * Becomes true once the sum field's focus listener has run, so the field's text is cleared
     * only once.
     */
    private var amountClicked: Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the fragment was created without newInstance, because the argument
        // would be missing.
        val barcodeString = arguments?.getString(BARCODE_STRING)!!
        val fixedSum = StringUtils.getValueByKey(barcodeString, "sum")
        val strings = Strings.getInstance()

        // A non-empty "sum" value makes the amount read-only. When it is empty, the editable field
        // is shown, the fixed-sum row is hidden and the keyboard is requested for input.
        if (fixedSum.isNotEmpty()) {
            view.findViewById<TextView>(R.id.fixed_sum_label).text = strings.paymentSum()
            view.findViewById<TextView>(R.id.sum_text).text = fixedSum
        } else {
            Utils.requestKeyboard(view.findViewById(R.id.sum_field))
            view.findViewById<FieldView>(R.id.sum_field).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.fixed_sum_container).visibility =
                View.GONE
        }
        view.findViewById<Button>(R.id.pay_btn).setOnClickListener {
            var sum: String? = null

            // A QR fixed sum wins over any typed text. With no fixed sum and an empty field, a
            // toast appears and sum stays null, so no request is sent.
            if (fixedSum.isNotEmpty()) sum = fixedSum
            else if (view.findViewById<FieldView>(R.id.sum_field).text.isEmpty()) {
                showToast(strings.enterOrChooseAmount())
            } else {
                sum = view.findViewById<FieldView>(R.id.sum_field).text.toString()
            }
            sum?.let { presenter.sendCreateMerchantBillRequest(barcodeString, it) }
            // Runs after every tap, including the empty-amount case where nothing was sent.
            Utils.hideKeyboard(view.findViewById(R.id.sum_field))
        }
        view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            replaceFragment(ScanQrTelcellFragment.newInstance())
        }

        view.findViewById<TextView>(R.id.from_label).text = Strings.getInstance().paymentFrom()
        // The "extra" value is URL-encoded, so it is decoded as UTF-8 before display; '+' becomes
        // a space, and a malformed % sequence leaves the raw value shown as is.
        val extra = StringUtils.getValueByKey(barcodeString, "extra")
        view.findViewById<TextView>(R.id.from_text).text =
            try { URLDecoder.decode(extra, "UTF-8") } catch (e: IllegalArgumentException) { extra }
        view.findViewById<Button>(R.id.pay_btn).text = Strings.getInstance().next()
        view.findViewById<TextView>(R.id.cancel_btn).text = Strings.getInstance().cancel()

        // True only in the branch above where the QR string carried no "sum", so only the editable
        // field gets configured.
        if (view.findViewById<FieldView>(R.id.sum_field).visibility == View.VISIBLE){
            setSumField()
        }
    }

    /**
     * NewBillDialogView callback that opens the confirmation screen with the transaction data and
     * optional bill list, passing null as the second argument.
     */
    override fun showConfirmForBillPaymentFragment(
        transactionData: TransactionData,
        billList: ArrayList<ClientBill>?
    ) {
        switchFragment(
            PaymentConfirmNewFragment.newInstance(
                transactionData,
                null,
                billList
            )
        )
    }

    /**
     * Assumes the hosting activity is a BaseActivity; any other host makes the cast throw.
     */
    override fun showToast(message: String) {
        (activity as BaseActivity).showToast(message)
    }

    override fun onBackPressed() {
        handleBackAction()
    }

    override fun onHomeButtonClick() {
        handleBackAction()
    }

    /**
     * Shared by the system back key and the toolbar home button, so both hand navigation to the
     * activity's own back handling.
     */
    private fun handleBackAction(){
        (activity as BaseActivity).baseBackPressed()
    }

    /**
     * Prepares the editable amount: the current currency, an empty-number hint, the currency input
     * filter, the prompt text and whole-number entry.
     */
    private fun setSumField() {
        // Clears the preset amount the first time the field gains focus
        requireView().findViewById<FieldView>(R.id.sum_field).setOnFocusChangeListener {
            if (!amountClicked) {
                requireView().findViewById<FieldView>(R.id.sum_field).setText("")
                amountClicked = true
            }
        }
        requireView().findViewById<FieldView>(R.id.sum_field)?.setCurrency(PhoneMasks.getCurrentCurrency())
        requireView().findViewById<FieldView>(R.id.sum_field)?.setEmptyNumberHint()
        requireView().findViewById<FieldView>(R.id.sum_field)?.setFilters(
            CurrencyInputFilter.getFilter()
        )
        requireView().findViewById<FieldView>(R.id.sum_field)?.setHint(
            Strings.getInstance().enterOrChooseAmount()
        )
        requireView().findViewById<FieldView>(R.id.sum_field)?.setIntSum()
    }

    companion object {
        private const val BARCODE_STRING = "barcodeString"
        private const val FIXED_SUM = "fixedSum"

        /**
         * The only shown place that sets BARCODE_STRING, which onViewCreated later requires to be
         * non-null.
         */
        fun newInstance(barcodeString: String): BillFromMerchantFragment {
            val args = Bundle()
            args.putString(BARCODE_STRING, barcodeString)
            val fragment = BillFromMerchantFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
