/*
 * Collects a new phone number for the account, asks the server to start the number change, and
 * then hands over to the code confirmation screen. The view setup applies the current country
 * mask. The accept button and the keyboard action both lead to checkPhoneNumberAndRequest, which
 * checks the number against that mask and calls activatePhone. The push token in token is read
 * from Firebase once and can be replaced by TokenEvent posts while the fragment is started; it is
 * sent with the request. The PIN given to newInstance is only carried forward to the next screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.change_phone

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.google.firebase.iid.FirebaseInstanceId

import moxy.presenter.InjectPresenter
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.TokenEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsPresenter
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.ProfileSettingsView
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

class ChangePhoneFragment : BaseFragment(), ProfileSettingsView {

    override fun getLayoutId(): Int = R.layout.fragment_change_phone

    companion object {
        private const val PIN_EXTRA = "PIN_EXTRA"

        /**
         * The PIN is kept in the arguments bundle rather than a field. activatePhone reads it back
         * only to pass it to ChangePhoneSmsActivation, so a fragment built without these arguments
         * fails at that step.
         */
        fun newInstance(pin: String): Fragment {
            return ChangePhoneFragment().apply {
                arguments = Bundle().apply { putString(PIN_EXTRA, pin) }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. Together with onStop, this limits TokenEvent delivery to the period when the
        // fragment is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Null until updateToken runs in onViewCreated, which sets it to the Firebase token or to an
     * empty string. onEvent may overwrite it later.
     */
    private var token: String? = null
    private var maskName: String? = null
    private var phoneMask: String? = null
    lateinit var editText: MaskedEditTextWrapper.MaskedEditText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToken()
        editText = requireView().findViewById<MaskedEditTextWrapper>(R.id.phone_et).maskedEditText!!
        requireView().findViewById<TextView>(R.id.info_tv).text = strings.activationPhoneInfo()
        requireView().findViewById<TextView>(R.id.hint_tv).text = strings.yourPhoneNumber()

        maskName = PhoneMasks.getCurrentCountryMask()
        // The country mask is applied only on first creation, when there is no saved state.
        // maskName is still set every time because checkPhoneNumberAndRequest dereferences it with
        // !!.
        if (savedInstanceState == null) PhoneMasks.setMaskToEditText(editText, maskName!!, false)
        // Returning true marks the editor action as handled. Any action runs the same check as the
        // accept button.
        editText.setOnEditorActionListener { _, _, _ ->
            checkPhoneNumberAndRequest(editText.text!!.toString(), editText.maskText)
            true
        }

        requireView().findViewById<Button>(R.id.accept_btn).text = strings.confirm()
        requireView().findViewById<Button>(R.id.accept_btn).setOnClickListener {
            checkPhoneNumberAndRequest(editText.text!!.toString(), editText.maskText)
        }
        requireView().findViewById<AppCompatImageView>(R.id.clear_phone).setOnClickListener {
            editText.setText("")
        }
    }

    private fun updateToken() {
        // Once token is non-null, later calls do nothing. A missing Firebase token becomes an
        // empty string.
        if (token == null) {
            val instanceID = FirebaseInstanceId.getInstance()
            token = instanceID.token ?: ""
        }
    }

    /**
     * Callers pass the field's full text as the first argument and its maskText as the second. The
     * first is kept in phoneMask for the next screen, and it is also what getPhoneNumber reduces
     * to digits. Validation itself uses the country mask in maskName.
     */
    private fun checkPhoneNumberAndRequest(maskText: String, text: String) {
        phoneMask = maskText

        val phoneNumber = getPhoneNumber(maskText, text)
        if (!PhoneMasks.maskIsFilled(maskName!!, phoneNumber)) {
            showProgressDialog(false)
            showToast(strings.enterYourPhone())
        } else {
            // If the fragment is no longer attached to an activity, it returns without sending a
            // request.
            activity ?: return
            Utils.hideKeyboard(requireView().findViewById(R.id.phone_et))
            showProgressDialog(true)
            activatePhone(phoneNumber)
        }
    }

    /**
     * EventBus calls this only between onStart and onStop, when a newer push token is posted.
     */
    @Subscribe
    fun onEvent(event: TokenEvent) {
        this.token = event.token
    }

    override fun onResume() {
        Utils.requestKeyboard(requireView().findViewById(R.id.phone_et))
        super.onResume()
    }

    private fun activatePhone(phoneNumber: String) {
        val androidId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        // The token is sent with a "GCM:" prefix. With the empty fallback from updateToken, the
        // value is just "GCM:".
        val phoneNumberData = PhoneNumberData(phoneNumber, androidId, "GCM:" + token, true)

        NetworkServices.changeNumber(phoneNumberData)
                .subscribe({
                    showProgressDialog(false)
                    if (it == null) throw RuntimeException()
                    // A response carrying data.error shows that message in a dialog and stays on
                    // this screen. Otherwise the confirmation fragment receives the response
                    // itself, the stored phoneMask text, the request data and the PIN from the
                    // arguments.
                    if (it.data?.error != null) showErrorDialog(it.data?.error ?: "")
                    else switchFragment(ChangePhoneSmsActivation.newInstance(it, phoneMask!!, phoneNumberData, requireArguments().getString(PIN_EXTRA)!!), true)
                }, {
                    // On failure the progress dialog closes and a generic retry message is shown,
                    // and the user can submit again.
                    showProgressDialog(false)
                    showToast(Strings.getInstance().errorRepeatLater())
                    it.printStackTrace()
                })
    }

    /**
     * Drops as many leading characters as the mask's start part has, then keeps only the digits of
     * the rest. For example, with a three-character start part, "+1 (234) 567-89-00" becomes
     * "(234) 567-89-00" and then "2345678900".
     */
    private fun getPhoneNumber(maskName: String, phone: String?): String {
        val startMask = PhoneMasks.getStartMask(maskName)
        var phoneTrim: String? = phone
        if (maskName.length > 15) {
            phoneTrim = ""
        }
        if (phoneTrim != null) {
            phoneTrim = phoneTrim.substring(startMask.length, phoneTrim.length)
            if (phoneTrim != null) {
                phoneTrim = phoneTrim.replace("\\D".toRegex(), "")
            }
        } else {
            phoneTrim = ""
        }
        return phoneTrim!!
    }

    /**
     * Moxy fills this field through ChangePhoneFragment$$PresentersBinder. Because the fragment
     * implements ProfileSettingsView, that presenter can call back into it.
     */
    @InjectPresenter
    lateinit var presenter: ProfileSettingsPresenter

    override fun setBonBingVisible(bbvi: BonBingVisibilityInterface?) {
        super<ProfileSettingsView>.setBonBingVisible(bbvi)
    }

    /**
     * With OneExecutionStateStrategy, Moxy runs this command once instead of replaying it when the
     * view reattaches. The body only calls ProfileSettingsView's default implementation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showBONOffer(content: String) {
        super<ProfileSettingsView>.showBONOffer(content)
    }

    override fun onGetRef(url: String) {

    }
}
