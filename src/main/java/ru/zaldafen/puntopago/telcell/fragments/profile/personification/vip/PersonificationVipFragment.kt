/*
 * Shows the wallet status comparison screen, filling the VIP, standard and minimal status blocks
 * with localized text. The identification flag travels from newInstance through the arguments
 * bundle into isIdent in onViewCreated. It must be read before setupUi, because setupVip uses it
 * to choose between the crown and the bind-card prompt. The VIP block's links open the bind-card
 * screen or the status details screen through switchFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_personification_vip.*
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.StatusDetailsFragment

class PersonificationVipFragment : BaseFragment(), PersonificationVipView {

    override fun getLayoutId() = R.layout.fragment_personification_vip
    var isIdent = false

    companion object {

        var isIdentKey = "is_ident"

        fun newInstance(isIdent: Boolean): PersonificationVipFragment {

            val args = Bundle()
            val fragment = PersonificationVipFragment()

            args.putBoolean(isIdentKey, isIdent)
            fragment.arguments = args

            return fragment
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the fragment was built without arguments, so it must be created through
        // newInstance; a missing key reads as false.
        isIdent = arguments!!.getBoolean(isIdentKey)

        setupUi()
    }

    private fun setupUi() {

        personification.text = strings.personification()
        setupVip()
        setupStandard()
        setupMin()

    }

    private fun setupVip() {

        vip.text = strings.statuses()[1]

        wallet_current_status.text = strings.walletStatus()

        vip_desc_1.text = strings.vipStatusDesc(isIdent)

        show_vip_details.text = strings.details()

        // An identified user sees the crown, and the prompt is hidden; otherwise the prompt
        // becomes a link that opens BindCardFragment.
        if (isIdent) {
            crown.visibility = View.VISIBLE
            pass_vip_ident.visibility = View.GONE
        } else {
            crown.visibility = View.GONE
            pass_vip_ident.text = strings.bindBankCard()
            pass_vip_ident.setOnClickListener {
                switchFragment(BindCardFragment.newInstance(), true)
            }
        }

        show_vip_details.setOnClickListener {
            switchFragment(StatusDetailsFragment.newInstance(), true)
        }


    }

    private fun setupStandard() {

        standard.text = strings.statuses()[2]
        // The standard and minimal blocks show the same text, built from the stored status.
        current_status_for_standard.text = strings.currentStatusDesc(Prefs.getStatus())

    }

    private fun setupMin() {

        min.text = strings.statuses()[0]
        current_status_for_min.text = strings.currentStatusDesc(Prefs.getStatus())

    }

}
