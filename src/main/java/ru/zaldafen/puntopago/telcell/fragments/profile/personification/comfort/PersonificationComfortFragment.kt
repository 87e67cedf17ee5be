/*
 * Builds a static screen that describes three status tiers: it fills labels from the shared
 * strings source and wires taps to open other screens. In onViewCreated the click listener is
 * assigned before setupUi runs, because setupStandard attaches that listener to the upgrade
 * button. Each tier title is taken from one index of strings.statuses(): index 2 for standard, 1
 * for vip and 0 for min. The vip and min sections both show the same current-status text, built
 * from Prefs.getStatus(). Every tap opens its target screen through switchFragment with true as
 * the second argument.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.comfort

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_personification_comfort.*

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.StatusDetailsFragment
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

class PersonificationComfortFragment: BaseFragment(), PersonificationComfortView {

    companion object {
        fun newInstance() = PersonificationComfortFragment()
    }

    /**
     * Set in onViewCreated. Reading it before that throws UninitializedPropertyAccessException, so
     * setupStandard must only run after the assignment.
     */
    lateinit var listener: View.OnClickListener

    override fun getLayoutId() = R.layout.fragment_personification_comfort

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                switchFragment(BindCardFragment.newInstance(), true)
            }
        }
        
        setupUi()
    }

    private fun setupUi() {
        personification.text = strings.personification()
        setupStandard()
        setupVip()
        setupMin()
    }

    private fun setupStandard() {
        // strings.statuses() must hold at least three entries, or index 2 throws
        // IndexOutOfBoundsException.
        standard.text = strings.statuses()[2]
        upgrade.text = strings.upgrade()
        standard_desc_1.text = HtmlUtils.parseHtml(strings.comfortStatusDesc())
        standard_warning.text = HtmlUtils.parseHtml(strings.comfortWarning())

        pass_ident.text = strings.passIdent()
        show_standard_details.text = strings.details()

        upgrade.setOnClickListener(listener)
        pass_ident.setOnClickListener {
            switchFragment(StepOneFragment.newInstance(), true)
        }
        show_standard_details.setOnClickListener {
            switchFragment(StatusDetailsFragment.newInstance(), true)
        }
    }

    private fun setupVip() {
        vip.text = strings.statuses()[1]
        // Prefs.getStatus() is read again here and in setupMin, so both lines show the status as
        // it is when the view is built.
        current_status_for_vip.text = strings.currentStatusDesc(Prefs.getStatus())
    }

    private fun setupMin() {
        min.text = strings.statuses()[0]
        current_status_for_min.text = strings.currentStatusDesc(Prefs.getStatus())
    }
}
