/*
 * Shows a non-cancelable confirmation dialog built from a custom layout, then fills in its texts
 * and click handlers each time it resumes. Confirm forwards to the target fragment through
 * IGlobalCreditStepTwoConfirmDialog and then closes; cancel only closes.
 */
package ru.zaldafen.puntopago.telcell.dialogs.online_credit

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class GlobalCreditStepTwoConfirmDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(requireContext())
            .customView(R.layout.dialog_global_credit_step_two_confirm, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        // Clears the window's decor background so only what the custom layout draws is visible.
        materialDialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return materialDialog
    }

    override fun onResume() {
        super.onResume()
        dialog?.findViewById<TextView>(R.id.messageTV)?.text =
            Strings.getInstance().globalCreditConfirmDialog()
        dialog?.findViewById<TextView>(R.id.confirmTV)?.text =
            Strings.getInstance().confirm()
        dialog?.findViewById<TextView>(R.id.cancelTV)?.text =
            Strings.getInstance().cancel()
        dialog?.findViewById<TextView>(R.id.confirmTV)?.setOnClickListener {
            (targetFragment as IGlobalCreditStepTwoConfirmDialog).confirmClicked()
            dismiss()
        }
        dialog?.findViewById<TextView>(R.id.cancelTV)?.setOnClickListener { dismiss() }
    }

    interface IGlobalCreditStepTwoConfirmDialog {
        fun confirmClicked()
    }
}
