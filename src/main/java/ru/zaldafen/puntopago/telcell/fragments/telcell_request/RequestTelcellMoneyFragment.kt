/*
 * Sets up the phone, sum and comment fields. On each press of the next button it checks the first
 * two, and when both pass it opens PaymentConfirmFragment with a transaction built from the sum,
 * phone and comment.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_request

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.view.FieldView

/**
 * Asks another wallet user, by phone number, for a sum; the request itself is sent from the
 * confirm screen.
 */
class RequestTelcellMoneyFragment : BaseFragment() {

    companion object {
        /**
         * The empty Bundle means arguments is non-null from the start.
         */
        fun newInstance(): Fragment = RequestTelcellMoneyFragment().apply { arguments = Bundle() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_request_telcell_money

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phoneField = view.findViewById<FieldView>(R.id.phone_field)
        val amountField = view.findViewById<FieldView>(R.id.amount_field)
        val commentField = view.findViewById<FieldView>(R.id.comment_field)

        view.findViewById<TextView>(R.id.title_txt).text = strings.requestTelcellMoney()
        phoneField.setHint(strings.phoneNumber())
        phoneField.inputType(InputType.TYPE_CLASS_PHONE)
        amountField.setHint(strings.requestedSum())
        amountField.setCurrency(PhoneMasks.getCurrentCurrency())
        commentField.setHint(strings.comment())
        commentField.inputType(InputType.TYPE_CLASS_TEXT)

        view.findViewById<Button>(R.id.next_btn).apply {
            text = strings.next()
            setOnClickListener {
                val phone = phoneField.getText().toString().trim()
                val sum = amountField.getText().toString().trim()
                // Each press sets or clears both error texts, so a corrected field loses its old
                // message.
                phoneField.setErrorText(if (phone.isEmpty()) strings.incorrectValue() else null)
                val sumIsValid = (sum.toDoubleOrNull() ?: 0.0) > 0
                amountField.setErrorText(if (sumIsValid) null else strings.wrongSum())
                // Both fields were checked above before this test, so both errors can show after a
                // single press.
                if (phone.isNotEmpty() && sumIsValid) {
                    // The arguments go sum first, then phone; the comment is passed trimmed and
                    // may be empty.
                    switchFragment(PaymentConfirmFragment.newInstance(TransactionData.createTransactionDataForTelcellRequest(
                            sum, phone, commentField.getText().toString().trim())), true)
                }
            }
        }
    }
}
