/*
 * Walks the user through changing a numeric access code in three passcode entries: the current
 * code, checked against a stored MD5 hash, then the new code, then its repeat. When the two new
 * entries match, it may first bind the new code to a fingerprint key. It then re-encrypts the
 * stored secret key under the new code on a background thread and hands the code to
 * ConfirmPresenter. The three String fields act as a step counter: each is filled in turn, and
 * none is reset in this class.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_access_code

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import co.infinum.goldfinger.Goldfinger
import co.infinum.goldfinger.rx.RxGoldfinger

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_change_access_code.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Encryption
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.crypto.EncryptedPrefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.ConfirmPresenter
import ru.zaldafen.puntopago.telcell.fragments.activation.ConfirmView
import ru.zaldafen.puntopago.telcell.fragments.profile_menu.ProfileMenuFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.PasscodeView

class ChangeAccessCodeFragment : BaseFragment(), ConfirmView {
    @InjectPresenter
    lateinit var presenter: ConfirmPresenter

    /**
     * Set only by showFingerprintInitDialog; confirmPin passes it to onConfirm, which ignores it
     * unless it is exactly four characters long.
     */
    private var pin: String = ""

    var currentAccessCode: String = ""
    var newAccessCode: String = ""
    var newAccessCodeRepeated: String = ""
    private var vibe: Vibrator? = null
    /**
     * Alias under which Goldfinger keeps the fingerprint-bound key when encryptSecretValue
     * encrypts the PIN.
     */
    private val KEY_NAME = "Example"

    override fun getLayoutId() = R.layout.fragment_change_access_code

    companion object {
        fun newInstance(): ChangeAccessCodeFragment {
            val fragment = ChangeAccessCodeFragment()

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ProductsManager.deleteOldPagoidPath()

        setupUi()
    }

    private fun setupUi() {
        create_or_change_access_code.text = strings.changeAccessCode()
        input_access_code_suggest_or_hint.text = strings.inputCurrentAccessCode()

        // Steps: verify the current code, enter the new code, repeat the new code
        password_et.setPasscodeEntryListener(object : PasscodeView.PasscodeEntryListener {
            override fun onPasscodeEntered(passCode: String) {
                // Only a fully filled confirm_code mask is handled; partial input is left in the
                // field untouched.
                if (PhoneMasks.maskIsFilled("confirm_code", passCode)) {
                    // Strips mask characters, e.g. "1 2 3 4" becomes "1234", so hashing and
                    // comparisons see digits only.
                    val digits = passCode.replace("\\D".toRegex(), "")

                    // An empty current code means step one: the digits must hash to the stored PIN
                    // hash before they are kept.
                    if (currentAccessCode.length == 0) {
                        if (NetworkServices.getMd5Hash(digits) == Prefs.getHashPin()) {
                            input_access_code_suggest_or_hint.text = strings.inputNewAccessCode()
                            currentAccessCode = digits
                        } else {
                            showToast(strings.invalidPassword())
                        }
                    } else if (newAccessCode.length == 0) {
                        newAccessCode = digits
                        input_access_code_suggest_or_hint.text = strings.repeatAccessNewCode()
                    } else if (newAccessCodeRepeated.length == 0) {
                        // On a mismatch newAccessCode is kept, so the user retries only the
                        // repeat.
                        if (digits == newAccessCode) {
                            newAccessCodeRepeated = digits
                            // Biometrics are switched off first and switched back on only after a
                            // successful fingerprint encryption.
                            Prefs.isBiometricEnabled(false)
                            // Without fingerprint hardware or enrolled fingerprints the code goes
                            // straight to onConfirm; otherwise encryptSecretValue reaches
                            // onConfirm once it succeeds or is cancelled.
                            if (goldfinger?.hasFingerprintHardware() == true) {// fingerprint hardware exist
                                if (goldfinger?.hasEnrolledFingerprint() == true) {
                                    Utils.hideKeyboard(password_et)
                                    encryptSecretValue(newAccessCodeRepeated)
                                } else {
                                    onConfirm(newAccessCodeRepeated)
                                }
                            } else {
                                onConfirm(newAccessCodeRepeated)
                            }
                        } else {
                            showToast(strings.pinMissmatch())
                        }
                    }

                    // Runs after every complete entry, valid or not, so each step starts with an
                    // empty field.
                    password_et.clearText()
                }
            }

        })
    }

    override fun onResume() {
        super.onResume()

        password_et.requestToShowKeyboard()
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

    override fun confirmPin() {
        onConfirm(pin)
    }

    private fun onConfirm(confirmCode: String) {
        // Codes of any other length are ignored without a message, so the whole flow works only
        // with four-digit codes.
        if (confirmCode.length == 4) {
            hideKeyboard()

            // The secret key is stored encrypted with the access code, so it is re-encrypted with the new one
            val e = Encryption.getDefaultFast(currentAccessCode, currentAccessCode, ByteArray(16))
            val secretKey = Prefs.getSecretKey()
            val key = e!!.decryptOrNull(secretKey)
            // The new PIN hash is saved on the calling thread, before the background re-encryption
            // starts.
            Prefs.setHashPin(NetworkServices.getMd5Hash(confirmCode))
            val encryption1 = Encryption.getDefaultFast(confirmCode, confirmCode, ByteArray(16))
            showProgressDialog(true)

            // The encryption and preference writes run off the UI thread; closing the dialog and
            // calling the presenter go back to the UI thread.
            Thread {
                run {
                    Prefs.setSecretKey(encryption1.encryptOrNull(key))
                    Prefs.setLocaleIsSelected(true)
                    Prefs.setDemoMode(false)

                    // activity is null if the fragment has detached by then, and the dialog, the
                    // "pin" write and the presenter call are then skipped.
                    activity?.runOnUiThread {
                        showProgressDialog(false)
                        EncryptedPrefs.sharedPreferences.edit().putString("pin", confirmCode).apply()
                        presenter.onConfirm(confirmCode, false)
                    }
                }

            }.start()
        }
    }

    private fun encryptSecretValue(pinCode: String) {
        // Asks Goldfinger to encrypt the PIN behind a fingerprint prompt; goldfinger is null only
        // before onCreate has built it.
        var observable: Observable<Goldfinger.Result>? = goldfinger?.encrypt(initFingerprintDialog(this), KEY_NAME, pinCode)

        // Both success and cancel end in onConfirm, and a stream error also falls back to
        // onConfirm without enabling biometrics.
        observable?.subscribe({ result: Goldfinger.Result? ->
            when (result?.type()) {
                // On success, the fingerprint-encrypted value is stored as the finger hash before
                // the code is confirmed.
                Goldfinger.Type.SUCCESS -> {
                    Prefs.isBiometricEnabled(true)
                    addFingerprintDialog?.dismiss()
                    Prefs.setFingerHash(result?.value())
                    onConfirm(pinCode)
                }
                Goldfinger.Type.ERROR -> {
                    // Cancel is recognised by comparing the error message with the same string
                    // used for the prompt's negative button.
                    if (result?.message() == strings.cancel()) {
                        onConfirm(pinCode)
                    } else {
                        // Any other error opens a new prompt, so this repeats until success,
                        // cancel or a stream error.
                        encryptSecretValue(pinCode)
                        vibrate()
                    }
                }
                else -> vibrate()
            }
        }, { ex: Throwable ->
            onConfirm(pinCode)
            ex.printStackTrace()
        })
    }

    private fun initFingerprintDialog(fragment: Fragment): Goldfinger.PromptParams {
        return Goldfinger.PromptParams.Builder(fragment)
                .title(strings.verifyYourIdentity()).negativeButtonText(strings.cancel())
                .build()
    }

    private var addFingerprintDialog: DialogFragment? = null
    /**
     * Built in onCreate; the safe calls elsewhere cover any use before that.
     */
    private var goldfinger: RxGoldfinger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        goldfinger = RxGoldfinger.Builder(requireContext()).build()
        // as? leaves vibe null when the service is missing, and vibrate then does nothing.
        vibe = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    private fun vibrate() {
        // API 26 and later take a VibrationEffect, while older versions use the duration-only
        // call; both vibrate for 250 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibe?.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibe?.vibrate(250)
        }
    }

    override fun showMessage(message: String) {
        password_et.clearText()
        showToast(message = message)
    }

    override fun showNextActivity() {
        hideProgress()
        switchFragment(ProfileMenuFragment.newInstance(), false)
    }

    /**
     * Keeps the PIN so that confirmPin can confirm it later, then starts the fingerprint flow.
     */
    override fun showFingerprintInitDialog(pin: String) {
        this.pin = pin
        encryptSecretValue(pin)
    }

    override fun hideKeyboard() {
        Utils.hideKeyboard(password_et)
    }

    override fun showNextFragment(fragment: Fragment) {
        replaceFragment(fragment)
    }
}
