/*
 * A one-button MaterialDialog with the submitted-request text from Strings; its close button
 * dismisses it and nothing is reported back.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * Tells that the money request was sent.
 */
class TelcellRequestDoneDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialDialog.Builder(requireContext())
            .content(Strings.getInstance().requestSubmitted())
            .positiveText(Strings.getInstance().close())
            .build()
}
