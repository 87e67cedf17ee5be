/*
 * Runs access-code setup: the passcode listener takes the code twice, and a match calls
 * createAccessCode, which stores the code's hash, wraps the stored secret key with the code, saves
 * the code in EncryptedPrefs and hands it to ConfirmPresenter. The presenter then drives the
 * screen through the ConfirmView callbacks. When it asks for the fingerprint dialog, the code it
 * passes is kept in pin so confirmPin can resend it with false as the second argument, after
 * success or error alike.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.os.Bundle
import android.view.View

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.fragment_change_access_code.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Encryption
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.crypto.BiometricUtils
import ru.zaldafen.puntopago.telcell.crypto.EncryptedPrefs
import ru.zaldafen.puntopago.telcell.crypto.PIN
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.PasscodeView

/**
 * Creates the access code after activation: entered twice, then its hash is stored, the data key
 * from the SMS step is wrapped with it, and with biometrics available the fingerprint is offered.
 */
class ConfirmCodeFragment : BaseFragment(), ConfirmView {

    @InjectPresenter
    lateinit var presenter: ConfirmPresenter

    /**
     * Holds the first entry; empty means no code has been typed yet.
     */
    private var newAccessCode = ""
    /**
     * Set by showFingerprintInitDialog and read by confirmPin.
     */
    private var pin = ""

    override fun getLayoutId() = R.layout.fragment_change_access_code

    companion object {
        fun newInstance() = ConfirmCodeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        create_or_change_access_code.text = strings.accessCode()
        input_access_code_suggest_or_hint.text = strings.inputNewAccessCode()
        password_et.setPasscodeEntryListener(object : PasscodeView.PasscodeEntryListener {
            override fun onPasscodeEntered(passCode: String) {
                if (newAccessCode.isEmpty()) {
                    newAccessCode = passCode
                    input_access_code_suggest_or_hint.text = strings.repeatAccessNewCode()
                } else if (passCode == newAccessCode) {
                    createAccessCode(passCode)
                } else {
                    // A mismatch leaves newAccessCode as it was, so the next entry is again
                    // compared with the first code.
                    showToast(strings.pinMissmatch())
                }
                // Runs after every branch, so each entry starts from an empty field.
                password_et.clearText()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        password_et.requestToShowKeyboard()
    }

    private fun createAccessCode(code: String) {
        Prefs.setHashPin(NetworkServices.getMd5Hash(code))
        // Reads the current secret key, encrypts it under an Encryption built from the code and
        // writes it back; a second run would encrypt the already wrapped value again.
        Prefs.setSecretKey(Encryption.getDefaultFast(code, code, ByteArray(16)).encryptOrNull(Prefs.getSecretKey()))
        EncryptedPrefs.sharedPreferences.edit().putString(PIN, code).apply()
        // The second argument says whether biometric authentication is available on this device
        // right now.
        presenter.onConfirm(code, BiometricUtils.canAuthenticate(requireContext()))
    }

    override fun showProgress() {
        password_et.isEnabled = false
        showProgressDialog(true)
    }

    override fun hideProgress() {
        password_et.isEnabled = true
        password_et.clearText()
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
        // Closes the progress dialog and re-enables input before the main activity opens.
        hideProgress()
        openMainActivity(requireActivity())
    }

    override fun showNextFragment(fragment: Fragment) {
        replaceFragment(fragment)
    }

    override fun showFingerprintInitDialog(finger: String) {
        pin = finger
        // Success and error both end in confirmPin; only success turns the biometric flag on. A
        // finger that merely doesn't match calls onAuthenticationFailed, not overridden here, so
        // the prompt stays open.
        BiometricUtils.authenticate(this, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                Prefs.isBiometricEnabled(true)
                confirmPin()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                confirmPin()
            }
        })
    }

    override fun confirmPin() {
        presenter.onConfirm(pin, false)
    }
}
