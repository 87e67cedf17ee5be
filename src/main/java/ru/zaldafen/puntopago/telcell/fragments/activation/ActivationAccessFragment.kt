package ru.zaldafen.puntopago.telcell.fragments.activation

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_activation_access.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.crypto.BiometricUtils
import ru.zaldafen.puntopago.telcell.crypto.EncryptedPrefs
import ru.zaldafen.puntopago.telcell.crypto.PIN
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.referral.ReferralSystemRepository
import ru.zaldafen.puntopago.telcell.utils.NavigationUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.PasscodeView

/**
 * Login of an activated user: the access code, or a fingerprint that releases the code kept in
 * EncryptedPrefs. "Forgot" activates the saved number again.
 */
class ActivationAccessFragment : BaseFragment(), ConfirmView {

    @InjectPresenter
    lateinit var presenter: ConfirmPresenter

    override fun getLayoutId() = R.layout.fragment_activation_access

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        access_code_title.text = strings.accessCode()
        forgot_access_code_tv.text = strings.forgotAccessCode()
        password_et.setPasscodeEntryListener(object : PasscodeView.PasscodeEntryListener {
            override fun onPasscodeEntered(passCode: String) {
                presenter.onConfirm(passCode, false)
            }
        })
        forgot_access_code_tv.setOnClickListener {
            replaceFragment(ActivationPhoneFragment.newInstanceForgotPassword())
        }
    }

    override fun onResume() {
        super.onResume()
        password_et.requestToShowKeyboard()
        if (Prefs.isBiometricEnabled() && BiometricUtils.canAuthenticate(requireContext())) {
            BiometricUtils.authenticate(this, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    EncryptedPrefs.sharedPreferences.getString(PIN, null)?.let { presenter.onConfirm(it, false) }
                }
            })
        }
    }

    override fun showProgress() {
        password_et.isEnabled = false
        showProgressDialog(true)
    }

    override fun hideProgress() {
        password_et.isEnabled = true
        showProgressDialog(false)
    }

    override fun hideKeyboard() {
        Utils.hideKeyboard(password_et)
    }

    override fun showMessage(text: String) {
        password_et.clearText()
        showToast(text)
    }

    override fun showNextActivity() {
        hideProgress()
        openMainActivity(requireActivity())
    }

    override fun showNextFragment(fragment: Fragment) {
        replaceFragment(fragment)
    }

    override fun showFingerprintInitDialog(finger: String) {
    }

    override fun confirmPin() {
    }
}

/**
 * Opens the main screen with what the launcher was started with (a bill, a push action, a
 * balance or a deep link) and closes the launcher, so a result goes to the caller.
 */
internal fun openMainActivity(activity: Activity) {
    val intent = activity.intent
    acceptReferral()
    when {
        intent.hasExtra("invoiceId") -> NavigationUtils.openActivity(activity, MainActivity::class.java,
                shop = intent.getStringExtra("shop"), sum = intent.getStringExtra("sum"), invoiceId = intent.getStringExtra("invoiceId"))
        intent.hasExtra("balance") -> NavigationUtils.openActivity(activity, MainActivity::class.java,
                intent.getSerializableExtra("multiplier") as Int?, intent.getStringExtra("balance"), intent.getStringExtra("sum"))
        intent.hasExtra("actionType") -> NavigationUtils.openActivity(activity, MainActivity::class.java,
                intent.getStringExtra("actionType"), intent.getStringExtra("actionValue"))
        else -> NavigationUtils.openActivity(activity, MainActivity::class.java, (activity as ActivationActivity).linkData)
    }
    activity.finish()
}

/**
 * The wallet is active: an invitation link the install was first opened with (its inviter's buyer
 * id) is sent on each start until the server takes it, so the inviter earns the friend's bons.
 */
private fun acceptReferral() {
    val inviter = Uri.parse(Prefs.firstOpenDeeplink()).getQueryParameter("af_referrer_customer_id")
    if (inviter == null || Prefs.isReferralAccepted()) return
    ReferralSystemRepository().checkReferral(inviter).subscribe({ if (it.isSuccessful) Prefs.referralAccepted() }, { it.printStackTrace() })
}
