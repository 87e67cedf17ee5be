/*
 * Non-cancelable prompt saying an email must be attached, with attach and close buttons. Attach
 * starts the email flow on whichever host implements EmailRequiredDialogInterface, checking the
 * target fragment first and then the activity, and then dismisses. Close only dismisses.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class EmailRequiredDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_email_required, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        dialog?.findViewById<TextView>(R.id.email_title_tv)?.text = Strings.getInstance().attachEmailDialogTitle()
        dialog?.findViewById<TextView>(R.id.email_subtitle_tv)?.text =
            Strings.getInstance().attachEmailDialogSubtitle()

        val attachEmailTv = dialog?.findViewById<Button>(R.id.attach)
        val closeTv = dialog?.findViewById<TextView>(R.id.close_tv)

        attachEmailTv?.text = Strings.getInstance().attach()
        closeTv?.text = Strings.getInstance().close()

        // The Elvis branch reaches the activity only when the target fragment is null or does not
        // implement the interface, because otherwise let returns Unit; so at most one host is
        // called.
        attachEmailTv?.setOnClickListener {
            (targetFragment as? EmailRequiredDialogInterface)
                ?.let { emailRequiredDialogInterface ->
                    emailRequiredDialogInterface.addEmailFlow()
                } ?: (activity as? EmailRequiredDialogInterface)
                ?.addEmailFlow()
            // The dialog dismisses even when neither host implements the interface.
            dismiss()
        }
        closeTv?.setOnClickListener { dismiss() }
    }

    interface EmailRequiredDialogInterface {
        fun addEmailFlow()
    }
}
