/*
 * Builds a MaterialDialog around a custom layout, then fills its texts and click handlers from the
 * PersonificationStatusShift argument on every resume. Each option calls into the host activity
 * through PersonificationShift and then dismisses.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift

/**
 * Tells the user that the wallet status has dropped (to Minimal, or away from Premium) and offers
 * the ways back up: identification, and binding a card while none is bound.
 */
class PersonificationShiftDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With autoDismiss off, the dialog closes through the dismiss calls below or by
        // cancelling.
        val materialDialog = MaterialDialog.Builder(requireContext())
            .customView(R.layout.ident_info_filled_dialog, false)
            .cancelable(true)
            .autoDismiss(false)
            .build()
        // A transparent decor lets the custom layout's own background show.
        materialDialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return materialDialog
    }

    /**
     * Runs on every resume, so texts, visibility and listeners are set again each time the dialog
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        val strings = Strings.getInstance()
        val shift = arguments?.getSerializable(SHIFT_EXTRA) as PersonificationStatusShift
        // If the activity does not implement PersonificationShift, the options only dismiss.
        val listener = activity as? PersonificationShift
        dialog?.findViewById<TextView>(R.id.dialog_title)?.text = strings.walletStatus()
        dialog?.findViewById<TextView>(R.id.current_status_title)?.text = "${strings.currentStatus()}:"
        // Shows the status after the shift, not the one before it.
        dialog?.findViewById<TextView>(R.id.current_status)?.text = strings.currentStatus(shift.newStatus)
        dialog?.findViewById<TextView>(R.id.dialog_desc)?.text = strings.toUpgradeStatusOfWalletToPremium()
        dialog?.findViewById<TextView>(R.id.identification)?.apply {
            text = strings.passIdent()
            setOnClickListener {
                listener?.showPersonificationFragment()
                dismiss()
            }
        }
        dialog?.findViewById<TextView>(R.id.support_center)?.apply {
            // This is rechecked on each resume: once Prefs reports a bound card, the binding
            // option is gone.
            visibility = if (Prefs.isCardBinded()) View.GONE else View.VISIBLE
            text = strings.bindBankCard()
            setOnClickListener {
                listener?.showAttachCardFragment()
                dismiss()
            }
        }
        dialog?.findViewById<TextView>(R.id.dialog_close)?.apply {
            text = strings.close()
            setOnClickListener { dismiss() }
        }
    }

    interface PersonificationShift {
        fun showAttachCardFragment()
        fun showPersonificationFragment()
    }

    companion object {
        private const val SHIFT_EXTRA = "shift_extra"

        /**
         * putSerializable requires PersonificationStatusShift to be Serializable; onResume reads
         * the shift back.
         */
        fun newInstance(shift: PersonificationStatusShift) = PersonificationShiftDialog().apply {
            arguments = Bundle().apply { putSerializable(SHIFT_EXTRA, shift) }
        }
    }
}
