/*
 * A one-button MaterialDialog whose positive button calls back into the fragment set as its
 * target.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.QrHandlerView

/**
 * The bonus card was added; closing it takes the card entry screen (the target fragment) back.
 */
class AddBonusCardSuccessDialog : AppCompatDialogFragment() {

    /**
     * The target must be set before showing. With no target, or one not implementing
     * QrHandlerView, close only dismisses, and a back press dismisses without the callback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            MaterialDialog.Builder(requireContext())
                    .content(Strings.getInstance().bonusCardAdded())
                    .positiveText(Strings.getInstance().close())
                    .onPositive { _, _ -> (targetFragment as? QrHandlerView)?.showPrevFragment() }
                    .build()
}
