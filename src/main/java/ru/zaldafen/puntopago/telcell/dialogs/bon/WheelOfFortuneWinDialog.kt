/*
 * Shows a non-cancelable dialog announcing how many bons the user won, with a single close button.
 * newInstance puts the count into the arguments. onResume fills the texts from Strings, and
 * tapping close pops the fragment manager's back stack before dismissing the dialog.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class WheelOfFortuneWinDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog: MaterialDialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.dialog_wof_winner, false)
                .cancelable(false)
                .autoDismiss(false)
                .build()

        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        val args = arguments
        // If no arguments were set, bonsCount is null.
        val bonsCount = args?.getInt(BONS_COUNT)
        val strings = Strings.getInstance()

        dialog?.findViewById<TextView>(R.id.congrat_txt)?.let {
            it.text = strings.congratulations()
        }

        dialog?.findViewById<TextView>(R.id.you_win)?.let {
            it.text = strings.youWin()
        }

        dialog?.findViewById<TextView>(R.id.win_amount_txt)?.let {
            // With bonsCount 50 this shows "50 " followed by strings.bon(). A null count is
            // rendered by the template as the text null.
            it.text = "$bonsCount ${strings.bon()}"
        }

        dialog?.findViewById<TextView>(R.id.close_txt)?.let {
            it.text = Strings.getInstance().close()
        }

        dialog?.findViewById<TextView>(R.id.close_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Pops the top back stack entry of the manager this dialog belongs to, so the
                    // screen behind is left as well as the dialog.
                    fragmentManager?.popBackStack()
                    dismiss()
                }
            })
        }
    }

    companion object {

        private const val BONS_COUNT = "bonsCount"

        fun newInstance(bonsCount: Int): DialogFragment {
            val args = Bundle()
            args.putInt(BONS_COUNT, bonsCount)
            val fragment = WheelOfFortuneWinDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
