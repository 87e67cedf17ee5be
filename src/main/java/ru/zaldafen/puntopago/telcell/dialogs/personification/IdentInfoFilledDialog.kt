/*
 * Shows a cancelable notice that the user's identification data was accepted, with a close action
 * and a link to customer support. setupUi runs inside onCreateDialog and binds texts and listeners
 * directly on the built MaterialDialog. They are therefore set once when the dialog is created,
 * not on each resume.
 */
package ru.zaldafen.puntopago.telcell.dialogs.personification

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.FeedbackBottomDialog

class IdentInfoFilledDialog : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(activity!!)
            .customView(R.layout.ident_info_filled_dialog, false)
            .cancelable(true)
            .autoDismiss(false)
            .build()
        setupUi(materialDialog)
        return materialDialog
    }


    /**
     * Initialized at construction, so it is ready when onCreateDialog calls setupUi even though it
     * is declared further down.
     */
    private val strings: Strings = Strings.getInstance()

    private fun setupUi(materialDialog: MaterialDialog) {
        // These hard casts mean the layout must contain all four ids as AppCompatTextView; a
        // missing view or a view of another type throws while the dialog is being created.
        val closeDialog = materialDialog.findViewById(R.id.close_btn) as AppCompatTextView
        val yourDataAccepted = materialDialog.findViewById(R.id.status) as AppCompatTextView
        val dialogDesc = materialDialog.findViewById(R.id.dialog_desc) as AppCompatTextView
        val supportCenter = materialDialog.findViewById(R.id.support_center) as AppCompatTextView

        closeDialog.text = strings.close()
        yourDataAccepted.text = strings.yourDataAccepted()
        dialogDesc.text = strings.theDataWillBeUpdatedDuring24Hours()
        supportCenter.text = strings.customerSupport()

        supportCenter.setOnClickListener {
            // Opens the feedback sheet on the same fragment manager before dismissing this dialog.
            FeedbackBottomDialog.newInstance().show(requireFragmentManager(), "BOTTOM_DIALOG_TAG")
            dismiss()
        }
        closeDialog.setOnClickListener {
            dismiss()
        }
    }

}
