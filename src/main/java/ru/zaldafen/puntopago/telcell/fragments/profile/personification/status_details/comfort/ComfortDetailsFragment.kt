/*
 * Fills the shared status page for the entry at index 2 of the status names. It sets the title,
 * the parsed description, a visible parsed warning, and a current-status label that shows only
 * when the saved status is 2.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.comfort

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

/**
 * The page of the comfort status (2).
 */
class ComfortDetailsFragment : BaseFragment() {

    companion object {
        fun newInstance() = ComfortDetailsFragment()
    }

    override fun getLayoutId() = R.layout.fragment_status_details_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.status_title).text = strings.statuses()[2]
        view.findViewById<TextView>(R.id.status_desc).text = HtmlUtils.parseHtml(strings.comfortStatusDesc())
        view.findViewById<TextView>(R.id.status_warning).apply {
            text = HtmlUtils.parseHtml(strings.comfortWarning())
            isVisible = true
        }
        view.findViewById<TextView>(R.id.current_status).apply {
            text = strings.currentStatus()
            // Comparing with the saved status means that only the page matching the client's
            // status shows this label.
            isVisible = Prefs.getStatus() == 2
        }
    }
}
