/*
 * Builds a MaterialDialog around the status layout with a transparent window, then fills it each
 * time the fragment resumes. Its texts come from Strings. The identification button asks the
 * hosting activity to open identification and then closes the dialog, and the close button only
 * closes it. The activity is reached through NeedIdentificationDialog.ShowIdentFragmentView, so a
 * host that does not implement it just gets a dismissed dialog.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog

/**
 * Shown once after an "identSber" push to a not identified user: it invites them to pass
 * identification and so reach the Premium status.
 */
class SberInfoDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val materialDialog = MaterialDialog.Builder(requireContext())
            .customView(R.layout.dialog_show_status, false)
            .cancelable(true)
            .autoDismiss(false)
            .build()
        // The window background is cleared so that only the custom layout's own shape and colour
        // show.
        materialDialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return materialDialog
    }

    override fun onResume() {
        super.onResume()
        val strings = Strings.getInstance()
        // The views are looked up on the dialog because the content is a custom view inside
        // MaterialDialog; a missing id leaves that view untouched.
        dialog?.findViewById<TextView>(R.id.status)?.text = strings.notIdent()
        dialog?.findViewById<TextView>(R.id.message)?.text = strings.toUpgradeStatusOfWalletToPremium()
        val identBtn = dialog?.findViewById<Button>(R.id.identification)
        identBtn?.text = strings.identify()
        identBtn?.setOnClickListener {
            (activity as? NeedIdentificationDialog.ShowIdentFragmentView)?.showIdentFragment()
            dismiss()
        }
        val closeBtn = dialog?.findViewById<TextView>(R.id.close_btn)
        closeBtn?.text = strings.close()
        closeBtn?.setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance() = SberInfoDialog()
    }
}
