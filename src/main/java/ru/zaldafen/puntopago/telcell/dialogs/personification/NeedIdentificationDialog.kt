/*
 * Prompts the user to pass identification, with a status line chosen from the saved status in
 * Prefs. Texts and listeners are rebound on every resume. The identify button routes to whichever
 * of the target fragment or the activity implements ShowIdentFragmentView, then closes the
 * non-cancelable dialog.
 */
package ru.zaldafen.puntopago.telcell.dialogs.personification

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class NeedIdentificationDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_show_status, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        materialDialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return materialDialog
    }

    override fun onResume() {
        super.onResume()
        val strings = Strings.getInstance()
        val status = Prefs.getStatus()
        val notIdent = status == 0
        val notVIP_T = status == 2
        // Status 0 gives the not-identified text and status 2 the not-VIP text; any other value,
        // such as 1, leaves the status line empty.
        val createStatus =
            when {
                notIdent -> strings.notIdent()
                notVIP_T -> strings.notVIP()
                else -> ""
            }
        dialog?.findViewById<TextView>(R.id.status)?.text = createStatus
        dialog?.findViewById<TextView>(R.id.message)?.text = strings.goThroughIdentification()
        val identBtn = dialog?.findViewById<Button>(R.id.identification)
        val closeBtn = dialog?.findViewById<TextView>(R.id.close_btn)
        identBtn?.text = Strings.getInstance().identify()
        closeBtn?.text = Strings.getInstance().close()

        identBtn?.setOnClickListener {
            (targetFragment as? ShowIdentFragmentView)?.showIdentFragment() ?: (activity as? ShowIdentFragmentView)?.showIdentFragment()
            dismiss()
        }
        closeBtn?.setOnClickListener {
            dismiss()
        }
    }

    interface ShowIdentFragmentView {
        fun showIdentFragment()
    }
}
