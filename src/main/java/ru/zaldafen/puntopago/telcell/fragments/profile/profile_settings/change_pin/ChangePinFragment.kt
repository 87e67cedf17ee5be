/*
 * Shows the access-code settings screen. After the view is created it fills the header and the one
 * row with localized strings, then makes that row open the access-code change screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_pin

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_access_code.ChangeAccessCodeFragment

class ChangePinFragment : BaseFragment() {

    companion object {
        fun newInstance(): ChangePinFragment {
            return ChangePinFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_pin
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupUi finds its children through the fragment's view, so it must run here, once the
        // view returned from onCreateView is attached.
        setupUi()
    }

    private fun setupUi() {
        val headerText = view!!.findViewById<AppCompatTextView>(R.id.change_pin_header_text)
        headerText.text = getStrings().accessCode()

        val chagePinNumberText = view!!.findViewById<AppCompatTextView>(R.id.change_pin_number)
        chagePinNumberText.text = getStrings().changeAccessCode()

        setupClicks()
    }

    private fun setupClicks() {
        val changePinView = view!!.findViewById<ConstraintLayout>(R.id.change_pin)
        changePinView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap builds a fresh ChangeAccessCodeFragment through its factory and hands
                // it to BaseFragment.switchFragment with the flag set to true.
                switchFragment(ChangeAccessCodeFragment.newInstance(), true)
            }
        })
    }
}
