/*
 * Hosts the identification flow. It fills the heading labels and then places the first step screen
 * into the fragment_steps container through the child fragment manager. On attach it keeps the
 * host activity cast to MvpAppCompatActivity, and Moxy injects the presenter field. Step screens
 * can change the container through replaceFragment, which uses no animation. A call to
 * switchFragment with one argument is passed to the base version with true and false. Calls to
 * showUserData, showMapDialog and onNextActionClick are accepted and ignored.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_ident_full_info.*

import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.CitizenInfo
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils

class IdentFullInfoFragment: BaseFragment(), IdentFullInfoView, NextActionHandled {

    companion object {
        fun newInstance() = IdentFullInfoFragment()
    }

    private var appCompatActivity: MvpAppCompatActivity? = null

    @InjectPresenter
    lateinit var presenter: IdentFullInfoPresenter

    override fun getLayoutId(): Int = R.layout.fragment_ident_full_info

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an MvpAppCompatActivity throws ClassCastException here, during
        // attach.
        appCompatActivity = context as MvpAppCompatActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
    }

    fun setupUi() {
        personification.text = strings.personification()
        to_upgrade_status_of_wallet_identifier_to_premium_bind_card.text = HtmlUtils.parseHtml(strings.toUpgradeStatusOfWalletToPremium())
        add_info.text = HtmlUtils.parseHtml(strings.addInfo())
        page.text = strings.identificationStepOne()

        // This runs on every view creation, so the container is reset to a fresh first step and
        // replaces whatever fragment the child manager had restored.
        replaceFragment(StepOneFragment.newInstance())
    }

    /**
     * The caller must pass a non-null fragment, because !! throws NullPointerException on null.
     * commit() schedules the swap on the main thread; it does not run it at once.
     */
    override fun replaceFragment(fragment: Fragment?) {
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_steps, fragment!!).commit()
    }

    /**
     * If backAnim is true, the left-entering and right-exiting animations are used; otherwise the
     * right-entering and left-exiting pair is used. In both cases the fragment ends up in the same
     * container.
     */
    private fun replaceFragment(fragment: Fragment, backAnim: Boolean) {
        val ft = childFragmentManager.beginTransaction()
        if (backAnim) {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
        } else {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
        }
        ft.replace(R.id.fragment_steps, fragment).commit()
    }

    /**
     * The third argument, false, is fixed here, so step screens cannot choose it.
     */
    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment, true, false)
    }

    override fun showUserData(info: CitizenInfo) {
        // Do nothing
    }

    override fun showMapDialog() {
        // Do nothing
    }

    override fun showAdditionalContainer() {
        TODO("Not yet implemented")
    }

    private fun validate(data: StepOneData.Data): Boolean {
        return when {
            data.birthday!!.isEmpty() -> {
                false
            }
            data.document!!.isEmpty() -> {
                false
            }
            data.fName!!.isEmpty() -> {
                false
            }
            data.lName!!.isEmpty() -> {
                false
            }
            data.mName!!.isEmpty() -> {
                false
            }
            else -> true
        }
    }

    override fun onNextActionClick() {
        // Do nothing
    }
}
