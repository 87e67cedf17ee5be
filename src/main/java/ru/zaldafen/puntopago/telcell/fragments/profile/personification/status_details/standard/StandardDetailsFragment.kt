/*
 * Fills the shared status page for the entry at index 0 of the status names. It sets the title,
 * the parsed description, and a current-status label shown only when the saved status is 0. Unlike
 * the comfort and premium pages, it leaves the warning view untouched.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.standard

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

/**
 * The page of the minimal status (0).
 */
class StandardDetailsFragment : BaseFragment() {

    companion object {
        fun newInstance() = StandardDetailsFragment()
    }

    override fun getLayoutId() = R.layout.fragment_status_details_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.status_title).text = strings.statuses()[0]
        // HtmlUtils turns the description string into styled text.
        view.findViewById<TextView>(R.id.status_desc).text = HtmlUtils.parseHtml(strings.minStatusDesc())
        view.findViewById<TextView>(R.id.current_status).apply {
            text = strings.currentStatus()
            isVisible = Prefs.getStatus() == 0
        }
    }
}
