/*
 * Runs the account activation code screen: the user enters a six-digit code sent by SMS or, after
 * asking for a reverse call, a four-digit code that a phone-state receiver can fill in from the
 * incoming caller number. Either pin field's entered listener sends the digits to enterSMS, which
 * confirms the account and, on success, stores account data and keys and moves on to
 * ConfirmCodeFragment. A 120-second countdown hides the reverse call button until it ends or a
 * confirmation error appears. The button asks for READ_PHONE_STATE, shows an info dialog, and then
 * reverseCall re-registers the number with the reverse call flag. The isSmsRequest flag is shared
 * by these paths and chooses the screen texts and how the code is sent.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Build
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_activation_sms.view.*
import kotlinx.android.synthetic.main.reverse_call_dialog.view.*

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.dialogs.SimpleMessageDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.AnalyticsType
import ru.zaldafen.puntopago.telcell.fcm.DeleteTokenService
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.PhoneNumberData
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.StringUtils
import ru.zaldafen.puntopago.telcell.utils.Utils

class ActivationSmsFragment : BaseFragment() {

    /**
     * Stays non-null after stopTimer cancels it, and is set back to null only in onFinish, so
     * onStart starts a new timer only before the first run or after one has finished.
     */
    internal var countDownTimer: CountDownTimer? = null
    /**
     * Kept in a field so that onStart can register it again after onStop has unregistered it; it
     * stays null until a reverse call has succeeded with the permission granted.
     */
    internal var receiver: BroadcastReceiver? = null
    internal val intentFilter = IntentFilter("android.intent.action.PHONE_STATE")
    /**
     * Starts true and is switched to false only by reverseCall; nothing here sets it back to true.
     */
    private var isSmsRequest = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_activation_sms
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()

        // Both pin fields are set up at once, and the two requestFocus calls leave focus on
        // phoneCallEt, the last one asked, even while it may be hidden.
        view.sms_et?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
        view.sms_et?.requestFocus()
        view.sms_et?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setupUi runs on every edit so that a red error text from showErrorMessage goes
                // back to the normal colour and prompt as soon as the user changes the code.
                setupUi()
                view.sms_et?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
            }

        })
        view.phoneCallEt?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
        view.phoneCallEt?.requestFocus()
        view.phoneCallEt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                view.phoneCallEt?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_def))
            }

        })
        // Non-digits are removed first, so "12-34-56" becomes "123456" and is sent; in call mode
        // this listener ignores input, so a six-digit SMS code can't be sent with the call flag
        // set.
        view.sms_et?.setOnPinEnteredListener { str ->
            val stringClear = str?.replace("\\D".toRegex(), "") ?: ""
            if (stringClear.length == 6 && isSmsRequest) {
                Utils.hideKeyboard(view.sms_et!!)
                enterSMS(stringClear)
            }
        }

        view.phoneCallEt?.setOnPinEnteredListener { str ->
            val stringClear = str?.replace("\\D".toRegex(), "") ?: ""
            // This field has no mode check: any four digits are sent through enterSMS, which then
            // treats them according to isSmsRequest.
            if (stringClear.length == 4) {
                Utils.hideKeyboard(view.phoneCallEt!!)
                enterSMS(stringClear)
            }
        }
        view.reverseCallBtn?.text = strings.reverseCall()
        view.reverseCallBtn?.setOnClickListener { checkReverseCallPermission() }
        // Starts DeleteTokenService and then goes back through the activity's back handling so the
        // user can change the number.
        view.edit_btn?.setOnClickListener {
            activity?.startService(Intent(activity, DeleteTokenService::class.java))
            (activity as BaseActivity).onBackPressed()
        }

    }

    /**
     * Uses the stored phone number in both modes; the SMS branch asserts that the views exist,
     * while the call branch skips them silently when missing.
     */
    private fun setupUi() {
        view?.info_tv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.charcoal_grey36))
        if (isSmsRequest) {
            view?.info_tv!!.text = String.format(strings.oneTimeConfirmationCodeWillBeSend(), Prefs.getPhoneNumber())
            view?.hint_tv!!.text = strings.enterActivationCode()
        } else {
            view?.info_tv?.text = String.format(strings.activationCodePhoneInfo(), Prefs.getPhoneNumber())
            view?.hint_tv?.text = strings.enterActivationCodePhone()
        }
    }

    /**
     * With the permission already held, the info dialog opens at once; otherwise it opens from
     * onRequestPermissionsResult.
     */
    private fun checkReverseCallPermission() {
        if (!isReadPhoneStatePermissionGranted()) {
            requestPermissions()
        } else {
            showDialogReverseInfoDialog()
        }
    }

    /**
     * The flag is cleared before the request, so the texts switch to call mode and the SMS pin
     * listener stops sending even if registration then fails. Nothing happens when no phone data
     * is stored.
     */
    private fun reverseCall() {
        isSmsRequest = false
        setupUi()
        val phoneData = Prefs.getPhoneData()
        if (phoneData != null) {
            // The stored JSON is parsed, flagged for a reverse call, and sent as the string from
            // PhoneNumberData.toString.
            val phoneNumberData = Gson().fromJson(phoneData, PhoneNumberData::class.java)
            phoneNumberData.setReverseCall(true)
            startObservable(NetworkServices.registerObservable(phoneNumberData.toString()), { data ->
                showProgressDialog(false)
                data?.let {
                    DbHelper.getInstance().putAccountData(it)
                    val editor = requireActivity().getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE).edit()
                    // The same raw JSON that was read from Prefs is written again under the
                    // settings phone key.
                    editor.putString(getString(R.string.sp_settings_phone), phoneData)
                    editor.apply()

                    // Replaces the SMS input with the four-digit call input.
                    view?.sms_et?.visibility = View.GONE
                    view?.phoneCallEt?.visibility = View.VISIBLE

                    if (isReadPhoneStatePermissionGranted()) {
                        // Fills the code from the last four digits of the incoming verification call
                        receiver?.let { old -> try { activity?.unregisterReceiver(old) } catch (e: Exception) { } }
                        receiver = object : BroadcastReceiver() {
                            override fun onReceive(context: Context?, intent: Intent?) {
                                val state = intent?.getStringExtra(TelephonyManager.EXTRA_STATE)
                                if (state == TelephonyManager.EXTRA_STATE_RINGING) {
                                    val phoneNumber = intent?.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                                    if (phoneNumber != null) {
                                        val validationPhone = it.validationPhone
                                        // The caller must contain validationPhone and be longer
                                        // than five characters; the last four characters become
                                        // the code, so "+37400001234" gives "1234".
                                        if (phoneNumber.contains(validationPhone) && phoneNumber.length > 5) {
                                            view?.phoneCallEt?.apply {
                                                setText(phoneNumber.substring(phoneNumber.length - 4, phoneNumber.lastIndex + 1))

                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Registered here while the fragment is started; onStop unregisters it and
                        // onStart registers the same object again.
                        activity?.registerReceiver(receiver, intentFilter)
                    }
                }
            })
        }
    }

    internal fun isReadPhoneStatePermissionGranted() = ContextCompat.checkSelfPermission(activity!!,
            android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    private fun requestPermissions() {
        val permissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE)
        // The request code 37834 is checked again in onRequestPermissionsResult to tell this
        // request apart.
        requestPermissions(permissions, 37834)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 37834) {
            // The dialog opens whatever grantResults says; without the grant, reverseCall still
            // registers the number but adds no call receiver, so the code must be typed.
            showDialogReverseInfoDialog()
        }
    }

    private fun showDialogReverseInfoDialog() {
        Utils.hideKeyboard(view?.sms_et!!)
        // autoDismiss(false) means the buttons have to close the dialog themselves, as both click
        // handlers do.
        val dialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.reverse_call_dialog, false)
                .cancelable(true)
                .autoDismiss(false)
                .build()

        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)

        dialog.view.accept_btn?.text = strings.accept()
        dialog.view.accept_btn?.setOnClickListener {
            // Accepting is the only way to reach reverseCall.
            dialog.dismiss()
            reverseCall()
        }

        dialog.view.info_label?.text = strings.reverseCallInfo()
        dialog.view.info_sub_label?.text = strings.reverseCallSubInfo()

        dialog.view.dismiss_btn?.text = strings.cancel()
        dialog.view.dismiss_btn?.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    override fun onStart() {
        // The timer does not restart while the reverse call button is shown, which is the case
        // after it finished or after handleError.
        if (countDownTimer == null && view?.reverseCallBtn?.visibility != View.VISIBLE) {
            startTimer()
        }

        // Registers the receiver again only after a reverse call created one.
        receiver?.let { activity?.registerReceiver(receiver, intentFilter) }
        if (activity != null) {
            try {
                // The window resizes for the keyboard while this screen is started; onStop puts
                // back pan mode.
                activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

        }

        super.onStart()
    }

    override fun onStop() {
        try {
            // Exceptions are swallowed because the receiver may be null or not registered, for
            // example in SMS mode or when permission was denied.
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }

        if (activity != null) {
            try {
                activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        Utils.requestKeyboard(view?.sms_et)
    }

    override fun onDestroy() {
        // The timer is cancelled only here, so it keeps counting while the fragment is stopped and
        // updates views if they are still there.
        stopTimer()
        super.onDestroy()
    }

    /**
     * In SMS mode the six digits are sent as they are. In call mode the raw four digits go as
     * phoneCode, and smsCode becomes the SHA-1 of the characters at indices 1 to 3, so "5823"
     * hashes "823". Any exception, such as missing account data, is only printed.
     */
    private fun enterSMS(code: String?) {
        try {
            var smsCode: String = code!!
            var phoneCode: String? = null
            if (!isSmsRequest) {
                // For a reverse call the hashed digits replace the SMS code
                phoneCode = code
                smsCode = StringUtils.hashString("SHA-1", code!!.substring(1, 4))
            }
            val accessSecret = DbHelper.getInstance().accountData.accessSecret
            // The key is derived from the code that is sent and the stored access secret before
            // the request, but it is saved only on success.
            val secretKey = NetworkServices.generateKey(smsCode, accessSecret, 1000, 20)
            startObservable(true, NetworkServices.confirmAccountObservable(smsCode, phoneCode), { data ->
                showProgressDialog(false)
                when {
                    // Result "1" means the code was rejected; -2 stands for no count, so error
                    // "Wrong code" with count 2 shows "Wrong code 2" in the info text, and with no
                    // count only a toast appears.
                    data?.data?.result == "1" -> {
                        val error = data.data?.error ?: Strings.getInstance().errorRepeatLater()
                        val count = data.data?.count ?: -2
                        if (count != -2) {
                            showErrorMessage(error + " " + count)
                        } else {
                            showToast(error)
                        }
                    }
                    // Result "2" shows the attempts-exceeded dialog and goes back.
                    data?.data?.result == "2" -> {
                        val error = data.data?.error ?: Strings.getInstance().theNumberOfAttemptsExceeded()
                        SimpleMessageDialog.newInstance(error).show(requireFragmentManager(), "")
                        moveToActivationPhone()
                    }
                    else -> {
                        // Any other result, including null data, is treated as success: the
                        // account data and key are stored, the sent code is saved, the payment
                        // flags are reset, an analytics event is sent, and the back stack is
                        // cleared for ConfirmCodeFragment.
                        DbHelper.getInstance().putAccountData(data)
                        Prefs.setSecretKey(secretKey)
                        val editor = activity!!.getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE).edit()
                        editor.putString(getString(R.string.sp_settings_sms_activation), smsCode)
                        editor.apply()
                        ProductsManager.deleteOldPagoidPath()
                        Prefs.isActivationRequestRequired(true)
                        Prefs.isFirstPaymentDone(false)
                        Prefs.isSecondPaymentDone(false)
                        NetworkServices.sendAnalytics(AnalyticsType.AppFlyerEvent(), "activation_code", null)
                        switchFragmentClearBack(ConfirmCodeFragment.newInstance(), false, true)
                    }
                }
            }, { error ->
                showProgressDialog(false)
                view?.sms_et?.findViewById<AppCompatImageView>(R.id.clear)
                Utils.requestKeyboard(view?.sms_et)
                // Errors are told apart only by the text in their message: one containing "500" is
                // treated as too many attempts and goes back, one containing "404" asks the user
                // to repeat later, and any other error marks the input as wrong.
                if (error?.message?.contains("500") == true) {
                    showToast(strings.theNumberOfAttemptsExceeded())
                    moveToActivationPhone()
                } else if (error?.message?.contains("404") == true) {
                    showToast(Strings.getInstance().errorRepeatLater())
                } else if (error != null) {
                    handleError()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showErrorMessage(error: String) {
        view?.info_tv?.text = error
        view?.info_tv?.setTextColor(ContextCompat.getColor(requireContext(), R.color.wc_drawer_border))
    }

    private fun handleError() {
        // Both pin fields are marked, since the failed code may have come from either one.
        view?.sms_et?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_err))
        view?.phoneCallEt?.setmPinBackground(ContextCompat.getDrawable(context!!, R.drawable.bg_confirmation_code_err))

        view?.progress_container?.visibility = View.GONE
        // Showing the button and hiding the progress lets the user ask for a reverse call without
        // waiting for the timer.
        view?.reverseCallBtn?.visibility = View.VISIBLE
    }

    private fun moveToActivationPhone() {
        Utils.hideKeyboard(view?.sms_et!!)
        (activity as BaseActivity).onBackPressed()
    }

    private fun startTimer() {
        timerBtnOnEnable(false)
        view?.progress_container!!.visibility = View.VISIBLE
        val sec = 120
        view?.resend_sms_pb?.progress = 0
        view?.resend_sms_pb?.max = sec

        // Ticks come once a second, and the progress is the seconds gone by: with 95400 ms left,
        // work is 95 and the bar shows 25 of 120.
        countDownTimer = object : CountDownTimer((sec * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val work = (millisUntilFinished / 1000).toInt()
                val progress = sec - work
                view?.resend_sms_pb?.progress = progress
                // From API 24 the framework HTML parser with compact flags is used; older versions
                // go through HtmlUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    view?.timer_tv?.setText(Html.fromHtml(String.format(strings.requestCall(),
                            work), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                            Html.FROM_HTML_MODE_COMPACT),
                            TextView.BufferType.SPANNABLE)
                } else {
                    view?.timer_tv?.setText(HtmlUtils.parseHtml(String.format(strings.requestCall(), work)), TextView.BufferType.SPANNABLE)
                }
            }

            override fun onFinish() {
                // Clearing countDownTimer here lets a later onStart start a new timer, but only if
                // the reverse call button has been hidden again.
                view?.resend_sms_pb?.progress = 100
                timerBtnOnEnable(true)
                countDownTimer = null
            }
        }.start()
    }

    /**
     * The button and the progress area are always shown in turn, so exactly one of them is
     * visible.
     */
    internal fun timerBtnOnEnable(enable: Boolean) {
        if (enable) {
            view?.reverseCallBtn?.visibility = View.VISIBLE
            view?.progress_container?.visibility = View.GONE
        } else {
            view?.reverseCallBtn?.visibility = View.GONE
            view?.progress_container?.visibility = View.VISIBLE
        }
    }

    private fun stopTimer() {
        if (countDownTimer != null) {
            // INVISIBLE keeps the progress area's space in the layout, unlike GONE in
            // timerBtnOnEnable.
            view?.progress_container?.visibility = View.INVISIBLE
            countDownTimer?.cancel()
        }
    }
}
