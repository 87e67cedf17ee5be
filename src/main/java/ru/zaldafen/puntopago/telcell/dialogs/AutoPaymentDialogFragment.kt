/*
 * A one-button MaterialDialog that reports confirmation to the fragment set as its target through
 * AutoPaymentDialogView.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * Explains auto-payment the first time it is switched on; OK reports to the target fragment.
 */
class AutoPaymentDialogFragment : AppCompatDialogFragment() {

    /**
     * The target fragment must implement this, or OK only closes. onSubmit is not called when the
     * dialog is cancelled by back press or an outside touch.
     */
    interface AutoPaymentDialogView {
        fun onSubmit()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialDialog.Builder(requireContext())
            .title(Strings.getInstance().enableAutoPaymentTitle())
            .content(Strings.getInstance().enableAutoPaymentMessage())
            .positiveText(Strings.getInstance().ok())
            .onPositive { _, _ -> (targetFragment as? AutoPaymentDialogView)?.onSubmit() }
            .build()
}
