/*
 * Asks for yes/no confirmation before cancelling either one bill or a group of bills, chosen by
 * the target request code. Code 2 shows a single-bill question and, on yes, calls cancelBill on a
 * target fragment that implements CancelBillView. Code 1 shows a cancel-all title with the
 * selected count from arguments and calls cancelGroupBills on a CancelGroupBillsView target. Both
 * buttons then dismiss.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class CancelBillDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_cancel_bill, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        val titleTv = dialog?.findViewById<TextView>(R.id.title)
        // Any other request code leaves the title unset, and yes then only dismisses.
        when (targetRequestCode) {
            2 -> {
                titleTv?.text = Strings.getInstance().cancelBillQ()
            }

            1 -> {
                titleTv?.text = Strings.getInstance().cancelAllPayments()
                // A missing count extra gives 0 from getInt. Null arguments make the concatenation
                // end in "null".
                dialog?.findViewById<TextView>(R.id.subtitle_tv)?.text =
                    Strings.getInstance().payCount() + ": " + arguments?.getInt("selected_bills_count_extra")
            }
        }

        dialog?.findViewById<TextView>(R.id.yes_tv)?.text = Strings.getInstance().yes()
        dialog?.findViewById<TextView>(R.id.no_tv)?.text = Strings.getInstance().no()

        dialog?.findViewById<TextView>(R.id.yes_tv)?.setOnClickListener {
            when (targetRequestCode) {
                2 -> {
                    // Safe casts turn yes into a plain dismiss when the target fragment does not
                    // implement the matching interface.
                    val cancelBillView = targetFragment as? CancelBillView
                    cancelBillView?.cancelBill()
                }

                1 -> {
                    val cancelGroupBillsView = targetFragment as? CancelGroupBillsView
                    cancelGroupBillsView?.cancelGroupBills()
                }
            }
            dismiss()
        }

        dialog?.findViewById<TextView>(R.id.no_tv)?.setOnClickListener { dismiss() }
    }

    interface CancelBillView {
        fun cancelBill()
    }

    interface CancelGroupBillsView {
        fun cancelGroupBills()
    }
}
