/*
 * Shows a dialog telling the user they were last week's winner and reports whether they accept or
 * refuse the prize to the fragment that opened it. newInstance stores the rating id in the
 * arguments, and onCreateDialog builds a MaterialDialog from the custom layout that cannot be
 * dismissed by back press or outside touch. onResume then fills each text from Strings and wires
 * the two buttons. Each button passes the id and a true or false decision to
 * sendWeekWinnerDecision on the target fragment, then dismisses. The target fragment must
 * therefore be a BonHomeFragment before either button is tapped.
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
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_home.BonHomeFragment

class UserIsMinerOfWeekDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog: MaterialDialog = MaterialDialog.Builder(context!!)
            .customView(R.layout.dialog_user_is_miner_of_week, false)
            .cancelable(false)
            .autoDismiss(false)
            .build()

        // Clears the window background so only the custom layout's own drawing shows behind the
        // content.
        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onResume() {
        super.onResume()

        // Throws if the dialog was created without newInstance, since the rating id is read only
        // from these arguments.
        val args = arguments!!

        val bonsWeekRatingId = args.getInt(BONS_WEEK_RATING_ID)
        val strings = Strings.getInstance()

        // Each lookup is null-safe, so a view missing from the layout is skipped rather than
        // crashing.
        dialog?.findViewById<TextView>(R.id.congrat_txt)?.let {
            it.text = strings.congratulations()
        }
        dialog?.findViewById<TextView>(R.id.miner_title_txt)?.let {
            it.text = strings.youLastWeekMiner()
        }
        dialog?.findViewById<TextView>(R.id.win_amount_txt)?.let {
            it.text = strings.minerPriseDesc()
        }
        dialog?.findViewById<TextView>(R.id.congrat_desc)?.let {
            it.text = strings.minerPriseAcceptRules()
        }
        dialog?.findViewById<TextView>(R.id.accept_txt)?.let {
            it.text = strings.accept()
        }
        dialog?.findViewById<TextView>(R.id.accept_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The cast throws if no target fragment was set or it is another type.
                    val bonHomeFragment = targetFragment as BonHomeFragment
                    // True marks acceptance; the refuse button sends the same id with false.
                    bonHomeFragment.sendWeekWinnerDecision(bonsWeekRatingId, true)
                    dismiss()

                }
            })
        }
        dialog?.findViewById<TextView>(R.id.refuse_txt)?.let {
            it.text = strings.refuse()
        }
        dialog?.findViewById<TextView>(R.id.refuse_txt)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bonHomeFragment = targetFragment as BonHomeFragment
                    bonHomeFragment.sendWeekWinnerDecision(bonsWeekRatingId, false)
                    dismiss()
                }
            })
        }

    }

    companion object {

        private const val BONS_WEEK_RATING_ID = "bons_week_rating_id"

        fun newInstance(bonsWeekRatingId: Int): DialogFragment {

            val args = Bundle()
            args.putInt(BONS_WEEK_RATING_ID, bonsWeekRatingId)
            val fragment = UserIsMinerOfWeekDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
