/*
 * Collects an SMS code and hands it to the target fragment. newInstance puts the title into the
 * arguments, and onResume reads it back and wires both buttons. Confirm passes the typed text to a
 * ConfirmSmsHandle target and dismisses; close only dismisses. Unlike the sibling dialogs, this
 * one is cancelable.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import moxy.MvpAppCompatDialogFragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class ConfirmSmsDialog : MvpAppCompatDialogFragment() {

    companion object {
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        fun newInstance(title: String): ConfirmSmsDialog {
            val bundle = Bundle()
            bundle.putString(TITLE_EXTRA, title)
            return ConfirmSmsDialog().apply { arguments = bundle }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialDialog.Builder(context!!)
                .customView(R.layout.dialog_confirm_sms, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()
    }

    override fun onResume() {
        super.onResume()

        // The dialog must be created through newInstance, because without arguments the !! throws.
        dialog?.findViewById<TextView>(R.id.title_tv)?.text = arguments!!.getString(TITLE_EXTRA)

        dialog?.findViewById<TextView>(R.id.close_tv)?.text = Strings.getInstance().close()
        dialog?.findViewById<TextView>(R.id.confirm_tv)?.text = Strings.getInstance().confirm()

        dialog?.findViewById<TextView>(R.id.confirm_tv)?.setOnClickListener {
            (targetFragment as? ConfirmSmsHandle)?.confirmSmsDialog(
                dialog?.findViewById<EditText>(R.id.sms)?.text?.toString() ?: ""
            )
            dismiss()
        }

        dialog?.findViewById<TextView>(R.id.close_tv)?.setOnClickListener {
            dismiss()
        }
    }
}
