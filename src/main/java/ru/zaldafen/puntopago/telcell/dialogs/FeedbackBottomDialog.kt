/*
 * Fills the dialog_feedback bottom sheet with labels from Strings and the support phone and mail
 * from Prefs, and wires each row to an intent or to dismiss.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R

/**
 * Ways to reach support: a call to the support number or a mail to the support address.
 */
class FeedbackBottomDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_tv).text = strings.contactUs()
        view.findViewById<TextView>(R.id.phone_btn).apply {
            // The label and the dial target both read Prefs when the view is built.
            text = "${strings.phoneNumber()}: ${Prefs.getSupportPhoneNumber()}"
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call.
            setOnClickListener { open(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Prefs.getSupportPhoneNumber()))) }
        }
        view.findViewById<TextView>(R.id.email_btn).apply {
            text = "${strings.email()}: ${Prefs.getSupportEmail()}"
            // ACTION_SENDTO with a mailto: URI is answered only by mail apps.
            setOnClickListener { open(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Prefs.getSupportEmail()))) }
        }
        view.findViewById<TextView>(R.id.cancel_btn).apply {
            text = strings.cancel()
            setOnClickListener { dismiss() }
        }
    }

    private fun open(intent: Intent) {
        // Without an app for the intent nothing opens.
        if (intent.resolveActivity(requireContext().packageManager) != null) startActivity(intent)
        // Dismissing follows either way, so the sheet also closes when nothing could open.
        dismiss()
    }

    companion object {
        fun newInstance() = FeedbackBottomDialog()
    }
}
