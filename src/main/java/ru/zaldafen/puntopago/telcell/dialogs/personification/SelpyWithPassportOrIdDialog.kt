/*
 * Explains which photo the user must take, picking title and description text from a type string
 * passed through newInstance. setupUi runs in onCreateDialog and reads the type from the
 * arguments, so the dialog must be created through newInstance or no branch applies.
 */
package ru.zaldafen.puntopago.telcell.dialogs.personification

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class SelpyWithPassportOrIdDialog : AppCompatDialogFragment() {
    /**
     * These are the type values matched against the argument; the passport extension case is
     * matched by a literal in the when below.
     */
    private val PASPORT = "passport"
    private val ID = "id"


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(activity!!)
            .customView(R.layout.selpy_with_passport_or_id_dialog, false)
            .cancelable(true)
            .autoDismiss(false)
            .build()
        setupUi(materialDialog)
        return materialDialog
    }

    private val strings: Strings = Strings.getInstance()

    private fun setupUi(materialDialog: MaterialDialog) {
        val closeDialog = materialDialog.findViewById(R.id.close_btn) as AppCompatTextView
        val yourDataAccepted = materialDialog.findViewById(R.id.status) as AppCompatTextView
        val dialogDesc = materialDialog.findViewById(R.id.dialog_desc) as AppCompatTextView
        val imageView = materialDialog.findViewById(R.id.img) as AppCompatImageView
        closeDialog.text = strings.close()

        // Passport and id share the selfie title and differ only in the flag passed to the
        // description, while passport_extension also swaps the image. An unknown or missing type
        // sets only the close text and leaves the other views as the layout defines them.
        when(arguments?.getString(typeKey)) {
            PASPORT -> {
                yourDataAccepted.text = strings.selfieWithIdentityDocument()
                dialogDesc.text = strings.needsToEnsureThatYouAreTheOwnerOfPassportOrId(true)
            }
            ID -> {
                yourDataAccepted.text = strings.selfieWithIdentityDocument()
                dialogDesc.text = strings.needsToEnsureThatYouAreTheOwnerOfPassportOrId(false)
            }
            "passport_extension" -> {
                yourDataAccepted.text = strings.passportExtensionPagePhoto()
                dialogDesc.text = strings.pleaseAttachPassportExtension()
                imageView.setImageResource(R.drawable.ic_passport_photo)
            }
        }
        closeDialog.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the type, and setupUi, which reads it.
         */
        private var typeKey = "type_key"

        fun newInstance(type: String): SelpyWithPassportOrIdDialog {
            val selpyWithPassportOrIdDialog = SelpyWithPassportOrIdDialog()
            val bundle = Bundle()
            bundle.putString(typeKey, type)
            selpyWithPassportOrIdDialog.arguments = bundle
            return selpyWithPassportOrIdDialog
        }
    }
}
