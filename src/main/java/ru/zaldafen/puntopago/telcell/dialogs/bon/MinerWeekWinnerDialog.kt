/*
 * Announces last week's miner winner in a MaterialDialog built from a custom layout. newInstance
 * puts the MinerWinner into the arguments as a Serializable. onResume reads it back and fills the
 * name, phone and localized texts each time the dialog resumes. Since the dialog is neither
 * cancelable nor auto-dismissing, only the close text dismisses it.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.bon.MinerWinner

class MinerWeekWinnerDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        val dialog = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_miner_week_winner, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()
        // A fully transparent ARGB colour lets the custom layout's own background show instead of
        // the window's.
        dialog.window?.decorView?.setBackgroundColor(0x00000000)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // If there are no arguments or the entry is missing, this is null and the name and phone
        // fields become empty strings.
        val lastMinerWinner = arguments?.getSerializable(MINER_EXTRA) as MinerWinner?
        dialog?.findViewById<TextView>(R.id.name_txt)?.run {
            // Every case-insensitive occurrence of the text "null" is removed, not just a
            // whole-word one, so "X Null" becomes "X ".
            text = lastMinerWinner?.name?.replace("null", "", true) ?: ""
        }
        dialog?.findViewById<TextView>(R.id.phone_txt)?.run {
            text = lastMinerWinner?.phone ?: ""
        }

        dialog?.findViewById<TextView>(R.id.congrat_txt)?.run {
            text = Strings.getInstance().congratulations()
        }

        dialog?.findViewById<TextView>(R.id.miner_title_txt)?.run {
            text = Strings.getInstance().lastWeekMiner()
        }

        dialog?.findViewById<TextView>(R.id.congrat_desc)?.run {
            text = Strings.getInstance().minerRules()
        }

        dialog?.findViewById<TextView>(R.id.close_txt)?.run {
            text = Strings.getInstance().close()
        }

        // The listener is set again on every resume, and each new one replaces the previous one.
        dialog?.findViewById<TextView>(R.id.close_txt)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val MINER_EXTRA = "MINER_EXTRA"
        /**
         * Callers get the instance typed as a plain DialogFragment.
         */
        fun newInstance(lastMiner: MinerWinner): DialogFragment {
            val bundle = Bundle().apply {
                putSerializable(MINER_EXTRA, lastMiner)
            }
            return MinerWeekWinnerDialog().apply {
                arguments = bundle
            }
        }
    }
}
