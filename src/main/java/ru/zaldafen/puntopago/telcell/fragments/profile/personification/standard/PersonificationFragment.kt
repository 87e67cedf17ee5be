/*
 * Fills the personification screen's three status cards with text from the shared strings source
 * and wires their buttons to navigate. onViewCreated builds the shared click listener before
 * calling setupUi, because setupMin, setupStandard and setupVip attach that listener; calling them
 * first would read an uninitialized lateinit. The bind-card button and both upgrade buttons open
 * BindCardFragment. Both identification buttons open StepOneFragment, and every details button
 * opens StatusDetailsFragment, each through switchFragment with true.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.standard

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_personification.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.StatusDetailsFragment
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

class PersonificationFragment : BaseFragment(), PersonificationView {

    /**
     * Shared by bind_card, upgrade and upgrade_vip. It is assigned in onViewCreated, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listener: View.OnClickListener
    /**
     * Filled by the generated presenter binder. The presenter declares no methods, so the fragment
     * never calls it.
     */
    @InjectPresenter
    lateinit var personificationPresenter:PersonificationPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_personification
    }

    companion object {
        @JvmStatic
        fun newInstance() = PersonificationFragment().apply { }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = View.OnClickListener {
            switchFragment(BindCardFragment.newInstance(), true)
        }
        setupUi()
    }

    private fun setupUi() {
        personification.text = strings.personification()
        setupMin()
        setupStandard()
        setupVip()
    }

    private fun setupMin() {
        // This card takes index 0 of statuses, the comfort card index 2 and vip index 1. So
        // statuses must hold at least three entries, or an IndexOutOfBoundsException follows.
        standard.text = strings.statuses()[0]
        wallet_current_status.text = strings.walletStatus()
        min_desc_1.text = HtmlUtils.parseHtml(strings.minStatusDesc())
        bind_card.text = strings.bindBankCard()

        show_min_details.text = strings.details()

        bind_card.setOnClickListener(listener)
    }

    private fun setupStandard() {
        comfort.text = strings.statuses()[2]
        upgrade.text = strings.upgrade()

        standard_desc_1.text = HtmlUtils.parseHtml(strings.comfortStatusDesc())
        standard_warning.text = HtmlUtils.parseHtml(strings.comfortWarning())
        pass_ident.text = strings.passIdent()
        show_standard_details.text = strings.details()
        upgrade.setOnClickListener(listener)
        pass_ident.setOnClickListener { switchFragment(StepOneFragment.newInstance(), true) }
    }

    private fun setupVip() {
        vip.text = strings.statuses()[1]
        upgrade_vip.text = strings.upgrade()
        vip_desc_1.text = HtmlUtils.parseHtml(strings.vipPersonificationDesc())
        vip_warning.text = HtmlUtils.parseHtml(strings.vipWarning())
        pass_vip_ident.text = strings.passIdent()
        show_vip_details.text = strings.details()

        pass_vip_ident.setOnClickListener { switchFragment(StepOneFragment.newInstance(), true) }
        upgrade_vip.setOnClickListener(listener)
        // The details handlers for all three cards are attached here, so they exist only once
        // setupVip runs, which setupUi calls last.
        show_min_details.setOnClickListener { switchFragment(StatusDetailsFragment.newInstance(), true) }
        show_standard_details.setOnClickListener { switchFragment(StatusDetailsFragment.newInstance(), true) }
        show_vip_details.setOnClickListener { switchFragment(StatusDetailsFragment.newInstance(), true) }
    }

}
