/*
 * Shows a splash screen before car data is entered. Its texts come from the shared strings
 * provider, and its continue button opens the add-or-edit screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.car_data.edit.AddOrEditDataFragment

class SplashFragment : BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
    }

    private fun setupUi() {
        // This runs from onViewCreated, so requireView has a view. The `!!` throws if strings is
        // null.
        requireView().findViewById<AppCompatTextView>(R.id.car_gov_number).text =
            strings!!.carDetails()
        requireView().findViewById<AppCompatTextView>(R.id.splash_screen_desc).text =
            strings!!.carSplashScreenDesc()
        requireView().findViewById<AppCompatTextView>(R.id.continue_btn).text =
            strings!!.continueStr()
        requireView().findViewById<AppCompatTextView>(R.id.continue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The splash is not kept behind the next screen. That screen is created with
                    // the arguments true, null, true, and the flag after it is false.
                    switchFragmentClearBack(
                        AddOrEditDataFragment.newInstance(true, null, true), false
                    )
                }
            })
    }

    /**
     * BaseFragment inflates this layout, and the ids looked up in setupUi must exist in it.
     */
    override fun getLayoutId(): Int = R.layout.fragment_car_splash

    companion object {
        fun newInstance(): ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash.SplashFragment =
            ru.zaldafen.puntopago.telcell.fragments.profile.car_data.splash.SplashFragment()
    }
}
