/*
 * Shows a cancelable dialog that reports an upgraded account status and offers the next step.
 * onCreateDialog builds the dialog from a custom layout and passes it straight to setupUi, which
 * fills the texts and wires the clicks from the current status value. Because of this, status and
 * handler must be set before the dialog is created. Tapping the action text posts a Message to
 * handler whose arg1 says which step was chosen, and tapping the close text dismisses the
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.dialogs.personification

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import java.util.Locale

/**
 * Values placed in Message.arg1 so the handler's owner can tell a card-binding request from an
 * identification request.
 */
const val BIND_CARD = 1
const val PASS_IDENT = 2

class ShowStatusDialog : AppCompatDialogFragment() {
    private val strings = Strings.getInstance()
    /**
     * The default of -1 matches no branch below, so the description and action text stay as the
     * layout defines them.
     */
    var status = -1
    /**
     * When this is null, taps on the action text are ignored through the safe call.
     */
    var handler: Handler? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alert = MaterialDialog.Builder(activity!!)
                .customView(R.layout.ident_info_filled_dialog, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()
        setupUi(alert)
        return alert
    }

    private fun setupUi(materialDialog: MaterialDialog?) {
        val closeBtn = materialDialog?.findViewById(R.id.dialog_close) as AppCompatTextView?
        val dialogTitle = materialDialog?.findViewById(R.id.dialog_title) as AppCompatTextView?
        val dialogDesc = materialDialog?.findViewById(R.id.dialog_desc) as AppCompatTextView?
        val currentStatusTitle = materialDialog?.findViewById(R.id.current_status_title) as AppCompatTextView?
        val currentStatusTextView = materialDialog?.findViewById(R.id.current_status) as AppCompatTextView?
        val identificationTv = materialDialog?.findViewById(R.id.identification) as AppCompatTextView?
        closeBtn?.text = strings.close()
        dialogTitle?.text = strings.congratulations()
        currentStatusTitle?.text = String.format(Locale.ENGLISH, "%s%s", strings.currentStatus(), ":")
        currentStatusTextView?.text = String.format(Locale.ENGLISH, "%s %s", strings.appName, strings.currentStatus(status))

        // Status 1: identification passed; status 2: bank card attached
        when(status) {
            1 -> {
                dialogDesc?.text = strings.youHavePassedIdentificationStatusUpgraded()
                // With status 1, the action offers card binding only if no card is bound yet;
                // otherwise the action is hidden.
                if (Prefs.isCardBinded()) {
                    identificationTv?.visibility=View.GONE
                } else {
                    identificationTv?.visibility=View.VISIBLE
                    identificationTv?.text = strings.bindBankCard()
                    identificationTv?.setOnClickListener {
                        handler?.sendMessage(Message().apply { arg1 = BIND_CARD })
                    }
                }
            }
            2 -> {
                dialogDesc?.text = strings.youHaveAttachedBankCardStatusUpgraded()
                // Visibility is not set here, so the action text shows with whatever visibility
                // the layout gives it.
                identificationTv?.text = strings.passIdent()
                identificationTv?.setOnClickListener {
                    handler?.sendMessage(Message().apply { arg1 = PASS_IDENT })
                }
            }
        }
        closeBtn?.setOnClickListener {
            dismiss()
        }
    }
}
