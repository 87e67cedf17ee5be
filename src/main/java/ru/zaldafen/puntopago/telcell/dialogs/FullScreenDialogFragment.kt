package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import moxy.MvpAppCompatDialogFragment

/**
 * Base of the dialogs shown over the whole screen; the view from onCreateView becomes the content
 * of a FullScreenDialog.
 */
open class FullScreenDialogFragment : MvpAppCompatDialogFragment() {

    /**
     * Whether a touch outside the content closes the dialog. Set it before the dialog is created,
     * e.g. in onCreate.
     */
    var cancelableOnTouch = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            FullScreenDialog(requireContext()).also { it.cancelableOnTouch = cancelableOnTouch }
}
