/*
 * Presents loan conditions text with apply and close actions. newInstance stores the message,
 * ProductData and ButtonData in the arguments bundle. onResume reads the message back and sets the
 * labels. The apply click deserializes both data objects and hands them to MainActivity before
 * dismissing. The dialog cannot be canceled with back or an outside touch, so one of the two
 * buttons must close it.
 */
package ru.zaldafen.puntopago.telcell.dialogs.online_credit

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

class OnlineCreditConditionsDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_online_credit_conditions, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume; a missing argument yields null, which leaves the message view
        // empty.
        val message = arguments?.getString(MESSAGE)
        val strings = Strings.getInstance()
        dialog?.findViewById<TextView>(R.id.credit_dialog_title)?.text = strings.conditionsShort()
        dialog?.findViewById<TextView>(R.id.credit_dialog_message_tv)?.text = message
        dialog?.findViewById<Button>(R.id.apply_btn)?.text = strings.apply()
        dialog?.findViewById<TextView>(R.id.credit_dialog_close)?.text = strings.close()

        dialog?.findViewById<Button>(R.id.apply_btn)?.setOnClickListener {
            (activity as MainActivity).onApplyForLoanClick(
                productData = (arguments?.getSerializable(PRODUCT_DATA)) as ProductData,
                buttonData = (arguments?.getSerializable(BUTTON_DATA)) as ButtonData
            )
            dismiss()
        }
        dialog?.findViewById<TextView>(R.id.credit_dialog_close)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val MESSAGE = "message"
        private const val PRODUCT_DATA = "productData"
        private const val BUTTON_DATA = "buttonData"

        @JvmStatic
        fun newInstance(
            message: String,
            productData: ProductData,
            buttonData: ButtonData
        ): OnlineCreditConditionsDialog {
            // Arguments go in a Bundle rather than in fields, so they survive the system
            // recreating the fragment.
            return OnlineCreditConditionsDialog().apply {
                arguments = Bundle().apply {
                    putString(MESSAGE, message)
                    putSerializable(PRODUCT_DATA, productData)
                    putSerializable(BUTTON_DATA, buttonData)
                }
            }
        }
    }

    /**
     * Callback with the same signature as the MainActivity method that the apply button invokes.
     */
    interface ApplyForLoanClickListener {
        fun onApplyForLoanClick(productData: ProductData, buttonData: ButtonData)
    }
}
