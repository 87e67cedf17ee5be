/*
 * The message travels in the fragment arguments, so the fragment manager restores it when it
 * recreates the dialog. The single close button dismisses the dialog, and onDismiss then runs the
 * optional onDismissed callback after the framework's own handling.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * A message with a close button.
 */
class SimpleMessageDialog : AppCompatDialogFragment() {

    /**
     * Runs when the dialog goes away; it is not kept when the dialog is recreated.
     */
    internal var onDismissed: (() -> Unit)? = null

    /**
     * A missing message gives an empty dialog body rather than an error.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            MaterialDialog.Builder(requireContext())
                    .content(requireArguments().getString(MESSAGE_EXTRA).orEmpty())
                    .positiveText(Strings.getInstance().close())
                    .build()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    companion object {
        private const val MESSAGE_EXTRA = "message_extra"

        fun newInstance(message: String) = SimpleMessageDialog().apply {
            arguments = bundleOf(MESSAGE_EXTRA to message)
        }
    }
}
