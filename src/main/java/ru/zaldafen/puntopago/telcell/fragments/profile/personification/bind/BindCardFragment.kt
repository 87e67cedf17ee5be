/*
 * Screen that offers to bind a bank card: it fills its labels from localized strings, some parsed
 * as HTML, and passes taps on the bind button to the presenter. The presenter answers through
 * BindCardView, and showNextFragment swaps in whatever fragment it supplies.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_bind_card.view.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

class BindCardFragment : BaseFragment(), BindCardView, AddActionHandled {

    override fun getLayoutId() = R.layout.fragment_bind_card

    @InjectPresenter
    lateinit var presenter: BindCardPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        // setupUi runs from onViewCreated, after the view exists, so view!! does not throw here;
        // called any earlier it would.
        view!!.personification.text = getStrings().personification()
        view!!.content_desc.text = HtmlUtils.parseHtml(getStrings().toUpgradeStatusOfWalletToComfort())
        view!!.bind_card.text = getStrings().bindBankCard()
        view!!.ypu_do_not_have_binded_cards.text = getStrings().youDoNotHaveBindedCards()
        view!!.click_on_plus_to_add_card.text = HtmlUtils.parseHtml(getStrings().clickOnPlusButtonToBindCard())
        view!!.bind_card.setOnClickListener {
            onAddActionClicked()
        }

    }

    /**
     * The bind button and the AddActionHandled callback share this path, so both start the same
     * card-binding request.
     */
    override fun onAddActionClicked() {
        presenter.clickAddCard()
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        // The animate argument is not passed on; switchFragment receives true and false on every
        // call.
        switchFragment(fragment, true, false)
    }

    companion object {
        fun newInstance() = BindCardFragment()
    }

}
