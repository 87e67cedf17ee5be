/*
 * Shows a bill's target, sum and charged total, and lets the user pay, cancel or add a tip. Every
 * action goes to QrPaymentConfirmPresenter, which calls back through QrPaymentConfirmView. The
 * transaction is read from the arguments each time it is needed instead of being kept in a field.
 * The tip field is shown or hidden once the presenter learns whether the bill allows tips. Each
 * settled tip edit goes to the presenter, which answers with updateUI to recompute the charged
 * total.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_payment_confirm

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils
import ru.zaldafen.puntopago.telcell.view.FieldView

/**
 * Confirmation of a bill from the notifications, paid from the wallet, with an optional tip.
 */
class QrPaymentConfirmFragment : BaseFragment(), QrPaymentConfirmView {

    @InjectPresenter
    lateinit var presenter: QrPaymentConfirmPresenter

    /**
     * The presenter is built from the arguments, so the fragment must be created through
     * newInstance; otherwise requireArguments throws.
     */
    @ProvidePresenter
    fun providePresenter() = QrPaymentConfirmPresenter(paymentData())

    private fun paymentData() = requireArguments().getSerializable(PAYMENT_DATA_EXTRA) as TransactionData

    override fun getLayoutId() = R.layout.fragment_qr_payment_confirm

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_txt).text = paymentData().target
        view.findViewById<TextView>(R.id.sum_label).text = strings.amount()
        view.findViewById<TextView>(R.id.sum_txt).text = FormatAmountUtils.getAmountWithCurrency(paymentData().totalSum)
        view.findViewById<TextView>(R.id.total_sum_label).text = strings.chargedAmount()
        // Before any tip is confirmed, the stored tipToWaiter, or "0" if there is none, sets the
        // first charged total.
        updateUI(paymentData().tipToWaiter ?: "0")
        view.findViewById<FieldView>(R.id.tip_field_view).setHint(strings.tipAmount())
        view.findViewById<Button>(R.id.confirm_btn).apply {
            text = strings.pay()
            setOnClickListener { presenter.paymentConfirmed() }
        }
        view.findViewById<Button>(R.id.cancel_btn).apply {
            text = strings.cancelBill()
            setOnClickListener { presenter.paymentCanceled() }
        }
    }

    override fun setBillTipAvailable(isTipAvailable: Boolean) {
        val tipField = requireView().findViewById<FieldView>(R.id.tip_field_view)
        tipField.visibility = if (isTipAvailable) View.VISIBLE else View.GONE
        // Tip edits settle for 500 ms before they are sent; an emptied field is a tip of 0.
        RxTextView.textChanges(tipField.findViewById<TextView>(R.id.field_et))
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { presenter.tipConfirm(if (it.isEmpty()) "0" else it.toString()) }
    }

    override fun updateUI(tip: String) {
        // Missing or unparsable values count as 0.0. Example: totalSum "1000" with tip "150" gives
        // 1150.0, while tip "abc" leaves 1000.0.
        val total = (paymentData().totalSum?.toDoubleOrNull() ?: 0.0) + (tip.toDoubleOrNull() ?: 0.0)
        requireView().findViewById<TextView>(R.id.total_sum_txt).text = FormatAmountUtils.getAmountWithCurrency(total)
    }

    override fun showNextFragment(paymentData: TransactionData, resultType: String) {
        // Opens the result screen with payment type 345 and the presenter's result type, for
        // example "process_type" after a result code of 10.
        switchFragment(QrResultFragment.newInstance(paymentData, 345, resultType))
    }

    override fun showNextFragment(fragment: Fragment, addToStack: Boolean) {
        switchFragment(fragment, addToStack)
    }

    override fun showFatalErrorDialog(message: String) {
        showErrorDialog(message)
    }

    override fun checkBalance() {
        // With no known balance the check is skipped. Otherwise a balance below the bill sum, such
        // as 500.0 against "800", shows the insufficient-balance dialog. The tip is not part of
        // this comparison.
        val balance = (activity as MainActivity).doubleBalance ?: return
        if (balance < (paymentData().totalSum?.toDoubleOrNull() ?: 0.0)) showDialog(strings.insufficientBalance())
    }

    /**
     * Shows the cancel dialog through MainActivity, then leaves this screen through the activity's
     * base back handling.
     */
    override fun showPaymentCanceledDialog() {
        (activity as MainActivity).showPaymentCanceledDialog()
        (activity as BaseActivity).baseBackPressed()
    }

    companion object {
        private const val PAYMENT_DATA_EXTRA = "payment_data"

        fun newInstance(paymentData: TransactionData) = QrPaymentConfirmFragment().apply {
            arguments = bundleOf(PAYMENT_DATA_EXTRA to paymentData)
        }
    }
}
