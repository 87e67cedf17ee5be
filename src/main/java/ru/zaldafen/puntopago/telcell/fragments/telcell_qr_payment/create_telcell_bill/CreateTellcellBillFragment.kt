/*
 * Collects a phone, a pay code and a sum from three FieldViews and passes them as raw strings to
 * CreateQrPaymentPresenter, which answers through the CreateTellcellBillView callbacks. The
 * presenter either moves to the wait screen with a pay code, moves to a payment confirmation with
 * the returned transaction, or reports field errors that showErrors places under the matching
 * field. Every field lookup goes through requireView, so these callbacks must arrive while the
 * view exists.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill

import android.os.Bundle
import android.view.View
import android.widget.Button

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm_new.PaymentConfirmNewFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.wait_response.WaitResponseFragment
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.EmoneyResponseData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.view.FieldView

/**
 * Request money from a payer by the phone and pay code from the payer's own QR screen; the bill
 * (paymentType 475) is then awaited on the wait screen.
 */
class CreateTellcellBillFragment : BaseFragment(), CreateTellcellBillView {

    @InjectPresenter
    lateinit var presenter: CreateQrPaymentPresenter

    /**
     * Moxy calls this when it needs a new presenter, which receives 475 as its payment type.
     */
    @ProvidePresenter
    fun providePresenter() = CreateQrPaymentPresenter(475)

    override fun getLayoutId() = R.layout.fragment_create_tellcell_bill

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        field(R.id.phone_field).setHint(strings.phoneNumber())
        field(R.id.pay_code_field).setHint(strings.payCode())
        field(R.id.sum_field).setHint(strings.paymentSum())
        view.findViewById<Button>(R.id.request_btn).apply {
            text = strings.request()
            setOnClickListener {
                // Text is passed exactly as typed, with no trimming or checks here, so an empty
                // field reaches the presenter as an empty string.
                presenter.createPayment(
                        field(R.id.phone_field).text.toString(),
                        field(R.id.pay_code_field).text.toString(),
                        field(R.id.sum_field).text.toString()
                )
            }
        }
    }

    /**
     * Looks the view up again on each call instead of caching it, so it throws
     * IllegalStateException once the view is gone.
     */
    private fun field(id: Int) = requireView().findViewById<FieldView>(id)

    override fun showNextFragment(payCode: String) {
        switchFragment(WaitResponseFragment.newInstance(payCode))
    }

    override fun nextFragment(responseData: TransactionData) {
        switchFragment(PaymentConfirmNewFragment.newInstance(responseData, null, null))
    }

    /**
     * An error names its field by the request key; one naming no field is shown as a dialog.
     */
    override fun showErrors(errorData: List<EmoneyResponseData.ErrorData>) {
        // Example: an error with elm "sum" goes under the sum field. Errors are handled in list
        // order, so when two errors name the same field, the later text is the one left showing.
        val fields = mapOf("bill_login" to R.id.phone_field, "pay_code" to R.id.pay_code_field, "sum" to R.id.sum_field)
        errorData.forEach { error ->
            fields[error.elm]?.let { field(it).setErrorText(error.text) } ?: showDialog(error.text)
        }
    }

    override fun clearErrors() {
        // Passing null removes the error text under each of the three fields.
        listOf(R.id.phone_field, R.id.pay_code_field, R.id.sum_field).forEach { field(it).setErrorText(null) }
    }
}
