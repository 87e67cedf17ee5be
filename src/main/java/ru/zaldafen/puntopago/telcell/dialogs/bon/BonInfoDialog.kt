/*
 * The text arrives through the arguments and is parsed by HtmlCompat in legacy mode before
 * MaterialDialog shows it above a close button.
 */
package ru.zaldafen.puntopago.telcell.dialogs.bon

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.Strings

/**
 * Shows an information text, which may be HTML, with a close button.
 */
class BonInfoDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialDialog.Builder(requireContext())
            .content(HtmlCompat.fromHtml(requireArguments().getString(CONTENT_EXTRA).orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY))
            .positiveText(Strings.getInstance().close())
            .build()

    companion object {
        private const val CONTENT_EXTRA = "contentExtra"

        // A null content is allowed; it is stored as null and becomes an empty body through
        // orEmpty.
        fun newInstance(content: String?) = BonInfoDialog().apply {
            arguments = bundleOf(CONTENT_EXTRA to content)
        }
    }
}
