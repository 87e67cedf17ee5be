/*
 * Fills the shared status page for the entry at index 1: title, description, a visible warning,
 * and a current-status label shown when the saved status is 1. A bind-card button shows only while
 * no card is bound. Its click goes to BindCardPresenter, which answers through showNextFragment to
 * open the next screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardPresenter
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

/**
 * The page of the premium status (1); without a bound card it offers to bind one.
 */
class VipDetailsFragment : BaseFragment(), VipDetailsView {

    companion object {
        fun newInstance() = VipDetailsFragment()
    }

    /**
     * Injected by Moxy through the binder for this fragment.
     */
    @InjectPresenter
    lateinit var presenter: BindCardPresenter

    override fun getLayoutId() = R.layout.fragment_status_details_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.status_title).text = strings.statuses()[1]
        view.findViewById<TextView>(R.id.status_desc).text = HtmlUtils.parseHtml(strings.vipPersonificationDesc())
        view.findViewById<TextView>(R.id.status_warning).apply {
            text = HtmlUtils.parseHtml(strings.vipWarning())
            isVisible = true
        }
        view.findViewById<TextView>(R.id.current_status).apply {
            text = strings.currentStatus()
            isVisible = Prefs.getStatus() == 1
        }
        view.findViewById<TextView>(R.id.bind_card_btn).apply {
            text = strings.bindBankCard()
            // Read once when the view is created, so a card bound elsewhere shows here only after
            // the view is rebuilt.
            isVisible = !Prefs.isCardBinded()
            setOnClickListener { presenter.clickAddCard() }
        }
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        // Always passes true as the second argument and forwards the presenter's animate choice.
        switchFragment(fragment, true, animate)
    }
}
