/*
 * Shows a full-screen "please wait" dialog while a bon purchase is being processed. Cancelling is
 * disabled, so only the close button dismisses it. All three texts come from Strings, and the
 * description is parsed as HTML.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment

class BonPurchaseWaitingDialog : FullScreenDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelableOnTouch = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bon_purchase_waiting, container, false)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The close button only dismisses the dialog. It does not stop or report on the pending
        // purchase.
        requireView().findViewById<AppCompatTextView>(R.id.state_close).setOnClickListener { v -> dismiss() }
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        Strings.getInstance().apply {
            requireView().findViewById<AppCompatTextView>(R.id.state_title).apply {
                text = bonPleaseWait()
            }

            requireView().findViewById<AppCompatTextView>(R.id.state_subtitle).apply {
                text = bonSystemDetermine()
            }

            // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24
            // (N). Older devices fall back to the deprecated one-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<AppCompatTextView>(R.id.state_description).apply {
                    text = Html.fromHtml(bonManyUsers(), Html.FROM_HTML_MODE_LEGACY)
                }
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.state_description).apply {
                    @Suppress("DEPRECATION")
                    text = Html.fromHtml(bonManyUsers())
                }
            }
        }
    }
}
