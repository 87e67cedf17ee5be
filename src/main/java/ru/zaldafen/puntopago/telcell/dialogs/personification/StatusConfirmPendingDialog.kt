/*
 * Shows a non-cancelable notice that a request was submitted, which only its close text can close.
 * onCreateDialog builds it from a custom layout with a transparent window background. onResume
 * fills the texts and sets the close listener each time the fragment resumes, when the dialog's
 * views can be looked up.
 */
package ru.zaldafen.puntopago.telcell.dialogs.personification

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class StatusConfirmPendingDialog : AppCompatDialogFragment() {
    companion object {
        fun newInstance(): StatusConfirmPendingDialog {
            return StatusConfirmPendingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alert = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_status_confirm_pending, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        // A transparent decor view lets the custom layout's own background show instead of the
        // window's.
        alert?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return alert
    }

    override fun onResume() {
        super.onResume()
        val strings = Strings.getInstance()
        dialog?.findViewById<TextView>(R.id.status_pending_desc_tv)?.text = strings.requestSubmitted()
        val closeBtn = dialog?.findViewById<TextView>(R.id.dialog_close)
        closeBtn?.text = strings.close()
        closeBtn?.setOnClickListener {
            dismiss()
        }
    }
}
