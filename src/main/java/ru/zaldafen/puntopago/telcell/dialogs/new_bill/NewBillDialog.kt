/*
 * The shop, sum and invoice id travel as argument strings. The dialog shows the shop as its title
 * and the formatted sum as its body. Pay builds a ClientBill from the same arguments for
 * MainActivity's NewBillPresenter.
 */
package ru.zaldafen.puntopago.telcell.dialogs.new_bill

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

/**
 * A restaurant bill read from a QR code: Pay hands it to MainActivity's NewBillPresenter, which
 * opens the bill confirmation.
 */
class NewBillDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val strings = Strings.getInstance()
        // Pay needs the host to be MainActivity and the sum to parse as a Double; for example,
        // "250.5" gives 250.5. Cancel only closes the dialog.
        return MaterialDialog.Builder(requireContext())
                .title(args.getString(SHOP_EXTRA).orEmpty())
                .content(strings.amountToPay() + ": " + FormatAmountUtils.getAmountWithCurrency(args.getString(SUM_EXTRA)))
                .positiveText(strings.pay())
                .negativeText(strings.cancel())
                .onPositive { _, _ ->
                    (activity as MainActivity).newBillPresenter.createBillPayment(
                            ClientBill(args.getString(SHOP_EXTRA), args.getString(SUM_EXTRA)!!.toDouble(), args.getString(INVOICE_ID_EXTRA))
                    )
                }
                .build()
    }

    companion object {
        private const val SUM_EXTRA = "sum"
        private const val SHOP_EXTRA = "shop"
        private const val INVOICE_ID_EXTRA = "invoiceId"

        /**
         * All three values are stored under private keys and read back only in onCreateDialog.
         */
        fun newInstance(sum: String, shop: String, invoiceId: String) = NewBillDialog().apply {
            arguments = bundleOf(SUM_EXTRA to sum, SHOP_EXTRA to shop, INVOICE_ID_EXTRA to invoiceId)
        }
    }
}
