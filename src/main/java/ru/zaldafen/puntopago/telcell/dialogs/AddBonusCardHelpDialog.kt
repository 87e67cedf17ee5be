/*
 * Builds a MaterialDialog with a title, the help text from Strings and one close button; with no
 * onPositive handler that button only dismisses.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * Tells where the number to type is found on a bonus card.
 */
class AddBonusCardHelpDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            MaterialDialog.Builder(requireContext())
                    .title(Strings.getInstance().numberOnCard())
                    .content(Strings.getInstance().addBonusCardHelp())
                    .positiveText(Strings.getInstance().close())
                    .build()

    companion object {
        // Takes no arguments, so a recreated dialog needs nothing restored.
        fun newInstance() = AddBonusCardHelpDialog()
    }
}
