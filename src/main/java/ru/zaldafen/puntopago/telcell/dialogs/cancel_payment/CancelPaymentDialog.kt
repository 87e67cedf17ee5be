/*
 * Shows a dialog telling the user their payment was cancelled, closable by the close text, back
 * press or an outside touch. It extends Moxy's MvpAppCompatDialogFragment and uses no presenter or
 * arguments of its own; onResume only sets the title and the close label and makes close dismiss.
 */
package ru.zaldafen.puntopago.telcell.dialogs.cancel_payment

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.JvmStatic
import moxy.MvpAppCompatDialogFragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class CancelPaymentDialog : MvpAppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog: MaterialDialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.dialog_cancel_payment, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()

        // A transparent window background leaves only the layout's own drawing visible.
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        dialog?.findViewById<TextView>(R.id.payment_canceled_title)?.let {
            it.text = Strings.getInstance().youCancelPayment()
        }

        dialog?.findViewById<TextView>(R.id.close_txt)?.let {
            it.text = Strings.getInstance().close()
        }

        dialog?.findViewById<TextView>(R.id.close_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
        }
    }

    companion object {

        /**
         * Lets Java callers write CancelPaymentDialog.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): DialogFragment {
            // The bundle is empty, but setting it means arguments is non-null.
            val args = Bundle()
            val fragment = CancelPaymentDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
