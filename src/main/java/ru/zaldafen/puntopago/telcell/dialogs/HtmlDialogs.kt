/*
 * Both factories ask Strings for an HTML text and wrap it in the nested HtmlDialog, which renders
 * it in a MaterialDialog with a close button.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Html

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.Strings

/**
 * Home's "5+" dialogs: the charity offer and the bookmaker raffle code with a link to its terms.
 */
object HtmlDialogs {

    fun charityFivePlusDialog(): AppCompatDialogFragment = HtmlDialog.newInstance(Strings.getInstance().charityFivePlus())

    /**
     * Strings builds the markup from code and link.
     */
    fun bookmakerRaffleDialog(code: String, link: String): AppCompatDialogFragment =
        HtmlDialog.newInstance(Strings.getInstance().raffleBookmakerCode(code, link))

    class HtmlDialog : AppCompatDialogFragment() {

        // A missing argument becomes an empty string, so the dialog opens with no content rather
        // than failing.
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            MaterialDialog.Builder(requireContext())
                .content(Html.fromHtml(requireArguments().getString(HTML_EXTRA).orEmpty()))
                .positiveText(Strings.getInstance().close())
                .build()

        companion object {
            private const val HTML_EXTRA = "html_extra"

            // The HTML is stored as an argument so a recreated dialog shows it again.
            fun newInstance(html: String) = HtmlDialog().apply { arguments = bundleOf(HTML_EXTRA to html) }
        }
    }
}
