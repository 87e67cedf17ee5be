/*
 * Confirms a phone number change with a code, either sent by SMS or taken from an incoming reverse
 * call. On success it stores the new account and key data and opens the home screen. onCreate
 * reads the values put in by newInstance, and onViewCreated wires the six-digit code field to
 * enterSMS. A two-minute timer hides the reverse-call button until it runs out. That button leads
 * through the permission check and an info dialog to reverseCall, which switches isSmsRequest and
 * may register a receiver that fills the code field from the ringing number.
 */
package ru.zaldafen.puntopago.telcell.fragments.change_phone

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Encryption
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.crypto.EncryptedPrefs
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenTransparentDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.models.AccountData
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.StringUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.PinEntryEditText

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

private const val REVERSE_CALL_PERMISSION = 37834

class ChangePhoneSmsActivation : BaseFragment() {

    /**
     * Non-null while a countdown runs, and also after stopTimer cancels it. onFinish resets it to
     * null, and onStart starts a new countdown only when it is null.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created by reverseCall and registered there. It is registered again in every onStart and
     * unregistered in every onStop, so it only listens while the fragment is started.
     */
    private var receiver: BroadcastReceiver? = null
    private lateinit var phoneMask: String
    private lateinit var accountData: AccountData
    private lateinit var phoneNumberData: PhoneNumberData
    private val intentFilter = IntentFilter("android.intent.action.PHONE_STATE")
    /**
     * Stays true until the user accepts the reverse-call dialog, and is never set back. It selects
     * the texts in setupUi and the values that enterSMS sends.
     */
    private var isSmsRequest = true
    /**
     * The PIN passed to newInstance. Inside the pin-entered lambda below, the lambda's own
     * parameter named pin hides this field.
     */
    private lateinit var pin: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Every argument is required. The fragment must be built through newInstance with a
        // non-null phoneMask, even though that parameter accepts null.
        phoneMask = arguments!!.getString(PHONE_MASK)!!
        accountData = arguments!!.getSerializable(ACCOUNT_DATA_EXTRA) as AccountData
        phoneNumberData = arguments!!.getSerializable(PHONE_REQUEST_DATA) as PhoneNumberData
        pin = arguments!!.getString(PIN_EXTRA)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()

        view.findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
        view.findViewById<PinEntryEditText>(R.id.sms_et)?.requestFocus()

        view.findViewById<PinEntryEditText>(R.id.sms_et)?.let { spin ->
            spin.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any edit restores the default background, removing the error background set
                    // by showErrorPass.
                    view.findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }

        view.findViewById<PinEntryEditText>(R.id.sms_et)?.let { spin ->
            spin.setOnPinEnteredListener { pin ->
                val reg = "\\D"
                // Non-digits are removed, and only a complete six-digit code is submitted. For
                // example, "12-34-56" becomes "123456" and is sent, while "12345" is ignored.
                val pinStr = pin?.replace(reg.toRegex(), "") ?: ""
                if (pinStr.length == 6) {
                    val pinET= view.findViewById<PinEntryEditText>(R.id.sms_et)
                    Utils.hideKeyboard(pinET)
                    enterSMS(pinStr)
                }
            }
        }

        view.findViewById<TextView>(R.id.reverseCallBtn).text = strings.reverseCall()

        view.findViewById<TextView>(R.id.reverseCallBtn).setOnClickListener { _ -> checkReverseCallPermission() }

    }

    private fun setupUi() {
        if (isSmsRequest) {
            // phoneMask holds the phone text typed on the previous screen and is inserted into the
            // format string.
            view!!.findViewById<TextView>(R.id.info_tv).text = String.format(strings.oneTimeConfirmationCodeWillBeSend(), phoneMask)
            view!!.findViewById<TextView>(R.id.hint_tv).text = strings.enterActivationCode()
        } else {
            view!!.findViewById<TextView>(R.id.info_tv).text = String.format(strings.activationCodePhoneInfo(), phoneMask)
            view!!.findViewById<TextView>(R.id.hint_tv).text = strings.enterActivationCodePhone()
        }
    }

    private fun checkReverseCallPermission() {
        if (!isReadPhoneStatePermissionGranted()) {
            requestPermissions()
        } else {
            showDialogReverseInfoDialog()
        }
    }

    private fun reverseCall() {
        // The mode switch happens before the request, so the texts change at once and any code
        // entered from now on takes the reverse-call branch of enterSMS.
        isSmsRequest = false
        setupUi()
        phoneNumberData.setReverseCall(true)
        // The request data, now marked for a reverse call, is sent in its toString form. The same
        // form is stored in preferences on success.
        val phoneData = phoneNumberData.toString()
        startObservable(
                NetworkServices.registerObservable(phoneData),
                OnEventListener { data ->
                    showProgressDialog(false)
                    if (data != null) {
                        activity!!.getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE)
                                .edit()
                                .putString(getString(R.string.sp_settings_phone), phoneNumberData.toString())
                                .apply()
                        // The receiver is set up only when READ_PHONE_STATE is granted; otherwise
                        // the code must be typed in. Any earlier receiver is unregistered first,
                        // and exceptions from that are ignored.
                        if (isReadPhoneStatePermissionGranted()) {
                            try {
                                receiver?.let { old -> activity?.unregisterReceiver(old) }
                            } catch (ignored: Exception) {
                            }
                            receiver = object : BroadcastReceiver() {
                                override fun onReceive(context: Context?, intent: Intent?) {
                                    // Only the RINGING state is handled, compared
                                    // case-sensitively. Other call states are ignored.
                                    if (intent?.getStringExtra(TelephonyManager.EXTRA_STATE)
                                                    .equals(TelephonyManager.EXTRA_STATE_RINGING, false)) {

                                        val number = intent?.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                                        // The incoming number must contain data.validationPhone
                                        // and be longer than five characters.
                                        number?.let { num ->
                                            // the last four digits of the incoming number are the activation code
                                            if (num.contains(data.validationPhone) && num.length > 5) {
                                                view!!.findViewById<PinEntryEditText>(R.id.sms_et)?.let { spin ->
                                                    val text = num.substring(num.length - 4, num.lastIndex + 1)
                                                    spin.setText(text)
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                            // Registered at once so that a call arriving during the current start
                            // is caught.
                            activity?.registerReceiver(receiver, intentFilter)
                        }
                    }
                })
    }

    internal fun isReadPhoneStatePermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(activity!!, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissions() {
        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PERMISSION_REQUEST_READ_PHONE_STATE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_READ_PHONE_STATE) {
            // The dialog opens whatever the user answered. reverseCall checks the permission again
            // and skips the receiver if it was refused.
            showDialogReverseInfoDialog()
        }
    }

    private fun showDialogReverseInfoDialog() {
        Utils.hideKeyboard(view!!.findViewById<PinEntryEditText>(R.id.sms_et))
        // With autoDismiss(false), button presses leave the dialog open, so each button below
        // dismisses it explicitly.
        val dialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.reverse_call_dialog, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()
        dialog?.let {
            it.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        }
        dialog.view.findViewById<Button>(R.id.accept_btn)?.let {
            it.text = strings.accept()
        }
        dialog.view.findViewById<Button>(R.id.accept_btn)?.setOnClickListener { _ ->
            dialog.dismiss()
            reverseCall()
        }
        dialog.view.findViewById<TextView>(R.id.info_label)?.let {
            it.text = strings.reverseCallInfo()
        }
        dialog.view.findViewById<TextView>(R.id.info_sub_label)?.let {
            it.text = strings.reverseCallSubInfo()
        }
        dialog.view.findViewById<TextView>(R.id.dismiss_btn)?.let {
            it.text = strings.cancel()
        }
        dialog.view.findViewById<TextView>(R.id.dismiss_btn)?.setOnClickListener { view -> dialog.dismiss() }
        dialog.show()
    }

    override fun onStart() {
        // A countdown starts only if none is running and the reverse-call button is hidden. Once
        // the countdown has ended and the button is shown, returning to the screen does not
        // restart it.
        if (countDownTimer == null) {
            if (view!!.findViewById<TextView>(R.id.reverseCallBtn).visibility != View.VISIBLE) {
                startTimer()
            }
        }
        // Re-registers the receiver that onStop removed, if reverseCall has created one.
        if (receiver != null) {
            activity?.registerReceiver(receiver, intentFilter)
        }
        // While started, the window resizes for the keyboard. onStop switches it back to pan mode.
        activity?.let {
            try {
                (activity!!).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

        }
        super.onStart()
    }

    override fun onStop() {
        // Unregistering can throw, for example when no receiver exists or it is not registered.
        // The exception is ignored.
        try {
            activity?.unregisterReceiver(receiver)
        } catch (ignored: Exception) {
        }

        activity?.let {
            try {
                (activity!!).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        Utils.requestKeyboard(view!!.findViewById<PinEntryEditText>(R.id.sms_et))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_activation_sms
    }

    override fun onDestroy() {
        // stopTimer tolerates a missing view, since the view may already be gone by the time
        // onDestroy runs.
        stopTimer()
        super.onDestroy()
    }

    companion object {
        private const val PHONE_MASK = "PHONE_MASK"
        private const val ACCOUNT_DATA_EXTRA = "ACCOUNT_DATA_EXTRA"
        private const val PHONE_REQUEST_DATA = "PHONE_REQUEST_DATA"
        private const val PIN_EXTRA = "PIN_EXTRA"
        /**
         * Request code matched in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_READ_PHONE_STATE = 37834

        fun newInstance(registeredData: AccountData, phoneMask: String?, phoneNumberData: PhoneNumberData, pin: String): Fragment {

            val fragment = ChangePhoneSmsActivation()
            val args = Bundle()
            args.putSerializable(ACCOUNT_DATA_EXTRA, registeredData)
            args.putString(PHONE_MASK, phoneMask)
            args.putSerializable(PHONE_REQUEST_DATA, phoneNumberData)
            args.putString(PIN_EXTRA, pin)
            fragment.arguments = args
            return fragment
        }
    }

    private fun enterSMS(code: String) {
        try {
            // after a reverse call the code is hashed and the raw code is sent alongside it
            val smsActivation = if (!isSmsRequest) {
                // For example, the code "123456" is sent as the SHA-1 hash of "234", the
                // characters at indices 1 to 3.
                StringUtils.hashString("SHA-1", code.substring(1, 4))
            } else {
                code
            }
            val pinCode: String? = if (!isSmsRequest) {
                code
            } else {
                null
            }
            // Derived from the value actually sent and the account's access secret. It is computed
            // before the request but stored only after the server accepts the code.
            val secretKey = NetworkServices.generateKey(smsActivation, accountData.accessSecret, 1000, 20)
            startObservable(
                    true,
                    NetworkServices.changePhoneSms(smsActivation, pinCode, accountData),
                    OnEventListener { accountData ->
                        showProgressDialog(false)
                        // This listener's accountData parameter is the server's answer and hides
                        // the field of the same name. A null answer leaves all stored data
                        // unchanged; only the progress dialog closes.
                        if (accountData != null) {
                            DbHelper.getInstance().putAccountData(accountData)
                            Prefs.setPhoneNumber(phoneMask)
                            Prefs.setPhoneData(phoneNumberData.toString())
                            Prefs.setSecretKey(secretKey)
                            requireActivity().getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE)
                                    .edit()
                                    .putString(getString(R.string.sp_settings_sms_activation), smsActivation)
                                    .apply()

                            ProductsManager.deleteOldPagoidPath()

                            // The plain secret key just stored is read back so it can be encrypted
                            // below.
                            val value = Prefs.getSecretKey()

                            // pin here is the field from the arguments, not the entered code.
                            Prefs.setHashPin(NetworkServices.getMd5Hash(pin))

                            // The PIN serves as both inputs here. encrypObs builds its cipher the
                            // same way, which it needs in order to decrypt what is written below.
                            val defaultEn = Encryption.getDefaultFast(pin, pin, ByteArray(16))

                            // A separate thread encrypts the key and overwrites the plain value in
                            // Prefs. Only after that write is the next step posted to the UI
                            // thread, so encrypObs reads the encrypted value. If the activity is
                            // gone by then, the UI step never runs.
                            Thread(Runnable {
                                Prefs.setSecretKey(defaultEn.encryptOrNull(value))
                                activity?.runOnUiThread {
                                    EncryptedPrefs.sharedPreferences.edit().putString("pin", pin).apply()
                                    // encrypObs runs on a new thread and delivers on the main
                                    // thread. The emitted flag is not examined, so the success
                                    // dialog and the switch to HomeFragment follow either way.
                                    encrypObs(pin)
                                            .subscribeOn(Schedulers.newThread())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe {
                                                val dialog = FullScreenTransparentDialog.newInstance(strings.phoneChanged(), null)
                                                dialog.show(fragmentManager!!, "")
                                                replaceFragment(HomeFragment())
                                            }

                                }
                            }).start()

                        }
                    },
                    OnEventListener { error ->
                        showProgressDialog(false)

                        view!!.findViewById<PinEntryEditText>(R.id.sms_et)?.let { spin ->
                            spin.findViewById<AppCompatImageView>(R.id.clear)
                        }

                        Utils.requestKeyboard(view!!.findViewById<PinEntryEditText>(R.id.sms_et))

                        // A null error changes nothing further. A message containing "404" gets
                        // the generic retry toast, and any other error gives the code field the
                        // error background.
                        if (error != null) {
                            if (error.message != null
                                    && error.message!!.contains("404")) {
                                showToast(Strings.getInstance().errorRepeatLater())
                                return@OnEventListener
                            }
                            showErrorPass()
                        }
                    })
        } catch (ex: Exception) {
            // Exceptions thrown while preparing the request, such as a substring on a code shorter
            // than four characters, are only logged.
            ex.printStackTrace()
        }
    }

    /**
     * Decrypts the stored secret key with a cipher built from cleanText, in the same way enterSMS
     * built it. The result is put into App and MemoryCache. It then emits once whether
     * Prefs.getStatus() is non-zero, and completes, on whatever thread it is subscribed on.
     */
    internal fun encrypObs(cleanText: String): Observable<Boolean> {
        return Observable.unsafeCreate { observer: Subscriber<in Boolean> ->
            val tempEncryption = Encryption.getDefaultFast(cleanText, cleanText, ByteArray(16))
            val decrypted = tempEncryption.decryptOrNull(Prefs.getSecretKey())

            App.get().key = decrypted
            MemoryCache.setKey(decrypted)

            observer.onNext(Prefs.getStatus() != 0)
            observer.onCompleted()
        }

    }

    private fun showErrorPass() {
        view!!.findViewById<PinEntryEditText>(R.id.sms_et)?.let { spin ->
            spin.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.confirmation_code_err_bg))
        }
    }

    private fun startTimer() {
        timerBtnOnEnable(false)
        view!!.findViewById<TextView>(R.id.timer_tv).visibility = View.VISIBLE
        // 120000 ms, which is two minutes, ticking once per second.
        val countTime = 2 * 60 * 1000.toLong()
        val interval: Long = 1000
        countDownTimer = object : CountDownTimer(countTime, interval) {

            override fun onTick(millisUntilFinished: Long) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The remaining time is shown in whole seconds, rounded down: 119500 ms left
                    // displays 119. Html.FROM_HTML_MODE_COMPACT needs API 24, so older versions
                    // use HtmlUtils.
                    view!!.findViewById<TextView>(R.id.timer_tv).setText(Html.fromHtml(String.format(strings.requestCall(), (millisUntilFinished / 1000).toInt()), Html.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE)

                } else {
                    view!!.findViewById<TextView>(R.id.timer_tv).setText(HtmlUtils.parseHtml(String.format(strings.requestCall(), (millisUntilFinished / 1000).toInt())), TextView.BufferType.SPANNABLE)
                }

            }

            override fun onFinish() {
                // Shows the reverse-call button and clears the reference that onStart checks
                // before starting another countdown.
                timerBtnOnEnable(true)
                countDownTimer = null
            }

        }
        (countDownTimer as CountDownTimer).start()
    }

    /**
     * After each call, exactly one of the reverse-call button and the timer text is visible.
     */
    internal fun timerBtnOnEnable(isEnable: Boolean) {
        if (isEnable) {
            view!!.findViewById<TextView>(R.id.reverseCallBtn).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.timer_tv).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.reverseCallBtn).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.timer_tv).visibility = View.VISIBLE
        }
    }

    private fun stopTimer() {
        if (countDownTimer != null) {
            view?.findViewById<TextView>(R.id.timer_tv)?.let { timerText ->
                timerText.visibility = View.INVISIBLE
            }

            (countDownTimer as CountDownTimer).cancel()
        }
    }
}
