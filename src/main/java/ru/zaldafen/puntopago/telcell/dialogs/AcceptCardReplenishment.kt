package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * Asks whether to top up again with the sum of the chosen card transaction; "yes" is passed to
 * the target fragment.
 */
class AcceptCardReplenishment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val strings = Strings.getInstance()
        return MaterialDialog.Builder(requireContext())
            .content(strings.repeatReplenishQuestion())
            .positiveText(strings.yes())
            .negativeText(strings.no())
            .onPositive { _, _ -> (targetFragment as? AcceptCardReplenishView)?.accept() }
            .build()
    }

    interface AcceptCardReplenishView {
        fun accept()
    }
}
