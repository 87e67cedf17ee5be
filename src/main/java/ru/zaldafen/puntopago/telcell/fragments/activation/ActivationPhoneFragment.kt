/*
 * Lets the user enter a phone number under the current country mask and sends it for activation.
 * When the screen is opened for a forgotten password, the presenter resends a stored number by
 * itself. The fragment hosts two Moxy presenters: ActivationPhonePresenter registers the number,
 * and ProfileSettingsPresenter fetches the offer link that onGetRef opens. The confirm button and
 * any keyboard editor action both go through checkPhoneNumberAndRequest, which calls the presenter
 * only when the mask is filled. The window resizes for the soft keyboard between onStart and
 * onStop and pans at other times.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_activation_phone.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsPresenter
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsView
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface
import ru.zaldafen.puntopago.telcell.repo.ProfileRepository
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

/**
 * Argument key whose true value marks the forgot-password flow; provideAPresenter reads it when
 * the presenter is created.
 */
private const val FORGOT_PASSWORD_KEY = "forgot_password_key"

class ActivationPhoneFragment : BaseFragment(), ProfileSettingsView, ActivationPhoneView {

    override fun getLayoutId() = R.layout.fragment_activation_phone
    @InjectPresenter
    lateinit var presenter: ActivationPhonePresenter

    @InjectPresenter
    lateinit var offerPresenter: ProfileSettingsPresenter

    @ProvidePresenter
    fun provideAPresenter(): ActivationPhonePresenter{
        // Missing arguments or a missing key both yield false, so a plain instance runs the normal
        // activation flow.
        return ActivationPhonePresenter(
            isForgotPassword = arguments?.getBoolean(FORGOT_PASSWORD_KEY,false)?:false,
            profileRepository = ProfileRepository
        )
    }

    /**
     * Read once when the fragment is constructed; the same mask name is used to format the field
     * and to check that it is filled.
     */
    private var maskName: String? = PhoneMasks.getCurrentCountryMask()
    lateinit var editText: MaskedEditTextWrapper.MaskedEditText

    override fun setBonBingVisible(bbvi: BonBingVisibilityInterface?) {
        super<ProfileSettingsView>.setBonBingVisible(bbvi)
    }

    /**
     * With this Moxy strategy the offer command is delivered once and is not replayed when the
     * view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showBONOffer(content: String) {
        super<ProfileSettingsView>.showBONOffer(content)
    }

    override fun onResume() {
        super.onResume()
        // Only a fragment created without arguments opens the keyboard; the forgot-password
        // instance carries a bundle and skips this.
        if (arguments == null){
            Utils.requestKeyboard(phone_et)
        }
        // Every resume starts from an empty field, so a number typed earlier is not kept when the
        // user returns.
        editText.setText("")
    }

    override fun onStart() {
        super.onStart()
        activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    override fun onStop() {
        super.onStop()
        activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editText = phone_et.maskedEditText!!
        editText.setText("")
        armenia_code_tv.text = strings.armeniaPhoneCode()
        info_tv!!.text = strings.activationPhoneInfo()
        hint_tv!!.text = strings.yourPhoneNumber()
        show_offer_btn.text = strings.showOffer()
        accept_btn.text = strings.confirm()
        rules_accept_hint.text = strings.rulesAccepted()

        show_offer_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Utils.hideKeyboard(view = this@ActivationPhoneFragment.view)
                offerPresenter.getRefs(strings.currentLng(), "offer", false)
            }

        })

        PhoneMasks.setMaskToEditText(editText, maskName, false)

        // Every editor action is handled the same way whatever its actionId, and returning true
        // consumes it.
        editText.setOnEditorActionListener { v, actionId, event ->
            checkPhoneNumberAndRequest(editText.text!!.toString(), editText.maskText ?: "")
            return@setOnEditorActionListener true
        }

        accept_btn.setOnClickListener {
            checkPhoneNumberAndRequest(editText.text!!.toString(), editText.maskText ?: "")
        }

        clear_phone.setOnClickListener {
            // One tap sends a single delete key and removes one character; an empty field is left
            // alone.
            if (editText.text.toString().isNotEmpty()) {
                editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
        }
    }

    override fun showProgress(isVisible: Boolean) {
        // Showing uses the toolbar progress, while hiding goes through showProgressDialog(false).
        if (isVisible){
            showHidedToolbarProgressDialog()
        } else {
            showProgressDialog(false)
        }
    }

    override fun onGetRef(url: String) {
        switchFragment(ActionWithCardFragment.newInstance(url, null), true)
    }

    /**
     * Only a number that fills the current mask hides the keyboard and reaches the presenter;
     * anything shorter shows a toast asking for the phone.
     */
    private fun checkPhoneNumberAndRequest(text: String, maskText: String) {
        val phoneNumber: String = getPhoneNumber(text, maskText)
        if (PhoneMasks.maskIsFilled(maskName!!, phoneNumber)) {
            Utils.hideKeyboard(phone_et)
            presenter.activatePhone(phoneNumber)
        } else {
            showToast(strings.enterYourPhone())
        }
    }

    /**
     * Saves its first argument to Prefs. It then drops as many leading characters from the second
     * argument as the first argument's mask prefix has, and strips every non-digit, which turns a
     * formatted entry into plain digits.
     */
    private fun getPhoneNumber(maskText: String, text: String): String {
        Prefs.setPhoneNumber(maskText)
        return text.substring(PhoneMasks.getStartMask(maskText).length, text.length).replace("\\D".toRegex(), "")
    }

    companion object {
        /**
         * The flag set here makes the presenter resend the stored number on its first view attach.
         */
        fun newInstanceForgotPassword(): Fragment {
            return ActivationPhoneFragment().apply {
                arguments = bundleOf(FORGOT_PASSWORD_KEY to true)
            }
        }
    }

}
