/*
 * Screen where the user types a four-digit code to confirm an email address. newInstance puts the
 * server response and the email into the arguments. onViewCreated copies the transaction code into
 * data and wires the pin field, and a fourth digit sends data to confirmPresenter, which answers
 * through onSuccess or onError. A 120-second CountDownTimer hides the resend button while it fills
 * a progress bar, and when it ends the button returns; tapping it rebuilds the UI, restarts the
 * timer and asks addPresenter to send the code again. On success the email is saved through
 * DbHelper and the success fragment is shown.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.util.Locale

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.EmailSuccesfullyConfigedFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailPresenter
import ru.zaldafen.puntopago.telcell.models.email.EmailData
import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmData
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse
import ru.zaldafen.puntopago.telcell.utils.HtmlUtils
import ru.zaldafen.puntopago.telcell.view.PinEntryEditText

private const val DATA_KEY = "DATA_KEY"

private const val EMAIL_KEY = "EMAIL_KEY"

class ConfirmEmailFragment : BaseFragment(), ConfirmEmailView {

    /**
     * Moxy fills both presenters through ConfirmEmailFragment$$PresentersBinder before use:
     * confirmPresenter checks the code, and addPresenter asks for it to be sent again.
     */
    @InjectPresenter
    lateinit var confirmPresenter: ConfirmEmailPresenter

    @InjectPresenter
    lateinit var addPresenter: AddOrChangeEmailPresenter

    /**
     * Request body for the check: transCode comes from the arguments in setupData and confirmCode
     * from the pin field, so setupData must run before any code is sent.
     */
    private var data: ConfirmData = ConfirmData()

    /**
     * Non-null only while a countdown runs; onFinish and stopTimer clear it, and onStart reads it
     * so it does not start a second timer.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupData()
        setupUi()
    }

    private fun setupData() {
        // DATA_KEY must hold a non-null EmailResponse.Data, because the cast is to a non-null type
        // and a missing value fails here.
        val responseData = arguments?.getSerializable(DATA_KEY) as EmailResponse.Data
        data.transCode = responseData.transCode
    }

    private fun setupUi() {
        requireView().findViewById<ImageView>(R.id.edit_btn).visibility = View.GONE
        // The localized template gets the email from the arguments; Locale.ENGLISH fixes how
        // String.format renders what it inserts.
        requireView().findViewById<TextView>(R.id.info_tv).text = String.format(Locale.ENGLISH, strings.oneTimeConfirmationCodeWillBeSend(), arguments?.getString(EMAIL_KEY))
        requireView().findViewById<TextView>(R.id.hint_tv).text = strings.inputCodeFromSms()
        requireView().findViewById<TextView>(R.id.repeat_sms_btn).text = strings.resendCode()
        requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(this@ConfirmEmailFragment.context!!, R.drawable.bg_confirmation_code_def))
        requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.requestFocus()
        // Each entered code first resets the pin background from any earlier error colour, then
        // only a full four-character code is sent; shorter input is ignored.
        requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.setOnPinEnteredListener { str ->
            requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(this@ConfirmEmailFragment.context!!, R.drawable.bg_confirmation_code_def))
            if (str?.length == 4) {
                data.confirmCode = str.toString()
                confirmPresenter.checkConfirmationCode(data)
            }
        }

        setupRepeat()
    }

    private fun setupRepeat() {
        val email = EmailData()
        email.email = arguments?.getString(EMAIL_KEY)!!
        requireView().findViewById<TextView>(R.id.repeat_sms_btn).setOnClickListener {
            // Running setupUi again clears the error background and re-attaches the listeners
            // before the timer restarts and the resend request goes out.
            setupUi()
            startTimer()
            addPresenter.confirmOrChangeEmail(email)
        }
    }

    override fun onStart() {
        // Starts the countdown when the screen is first shown, but not while a timer already runs
        // or when an ended countdown has left the resend button visible.
        if (countDownTimer == null
                && !(requireView().findViewById<TextView>(R.id.repeat_sms_btn).visibility == View.VISIBLE)) startTimer()
        super.onStart()
    }

    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()
    }

    override fun onSuccess() {
        // Saves the confirmed email locally before switching to the success screen.
        DbHelper.getInstance().updateEmail(arguments?.getString(EMAIL_KEY)!!)
        requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(this@ConfirmEmailFragment.context!!, R.drawable.bg_confirmation_code_def))
        switchFragment(EmailSuccesfullyConfigedFragment.newInstance(arguments?.getString(EMAIL_KEY)) as Fragment, true)
    }

    override fun onError() {
        // A wrong code or a failed request turns the pin field to its error background; typing
        // again resets it through the pin listener.
        requireView().findViewById<PinEntryEditText>(R.id.sms_et)?.setmPinBackground(ContextCompat.getDrawable(this@ConfirmEmailFragment.context!!, R.drawable.bg_confirmation_code_err))
    }

    override fun onSuccess(data: EmailResponse.Data?) {

    }

    override fun onSuccess(response: ConfirmEmailResponse) {
        // Only a zero result shows the toast saying the code was sent again; any other result
        // passes without a message.
        if (response.data!!.result == 0) {
            showToast(strings.codeResended())
        }
    }

    // Counts down 120 seconds, ticking once per second
    private fun startTimer() {
        timerBtnOnEnable(false)
        requireView().findViewById<LinearLayout>(R.id.progress_container)!!.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.resend_sms_pb).progress = 0
        val max = 120
        requireView().findViewById<ProgressBar>(R.id.resend_sms_pb).max = max
        val deleyMillis = 120000
        val getCurrentTime = 1000
        countDownTimer = object : CountDownTimer(deleyMillis.toLong(), getCurrentTime.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                // Elapsed whole seconds drive the bar and remaining seconds drive the text: with
                // 95,400 ms left, countDown is 95 and progress is 120 − 95 = 25.
                val progress = max - (millisUntilFinished / 1000).toInt()
                val countDown = (millisUntilFinished / 1000).toInt()
                if (requireView().findViewById<ProgressBar>(R.id.resend_sms_pb) != null) {
                    requireView().findViewById<ProgressBar>(R.id.resend_sms_pb).setProgress(progress)
                }

                // Html.fromHtml with a mode flag exists only from API 24, so older devices pass
                // the same formatted text to HtmlUtils.parseHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requireView().findViewById<TextView>(R.id.timer_tv)!!.setText(Html.fromHtml(String.format(strings.requestCall(), countDown), Html.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE)
                } else {
                    requireView().findViewById<TextView>(R.id.timer_tv)!!.setText(HtmlUtils.parseHtml(String.format(strings.requestCall(), countDown)), TextView.BufferType.SPANNABLE)
                }
            }

            // Fills the bar, brings back the resend button and clears the field so that onStart
            // may start a new timer later.
            override fun onFinish() {
                requireView().findViewById<ProgressBar>(R.id.resend_sms_pb).progress = max
                timerBtnOnEnable(true)
                countDownTimer = null
            }
        }.start()
    }

    /**
     * The resend button and the progress container are never shown together: true shows the
     * button, false shows the progress.
     */
    internal fun timerBtnOnEnable(status: Boolean) {
        if (status) {
            requireView().findViewById<TextView>(R.id.repeat_sms_btn)!!.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.repeat_sms_btn)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.progress_container).visibility = View.VISIBLE
        }
    }

    /**
     * Called from onDestroyView; cancelling here keeps onTick and onFinish from calling
     * requireView after the view is gone, which would throw.
     */
    private fun stopTimer() {
        if (this.countDownTimer != null) {
            requireView().findViewById<LinearLayout>(R.id.progress_container)?.visibility = View.INVISIBLE
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
                countDownTimer = null
            }
        }
    }

    companion object {
        /**
         * Both values go into the arguments bundle, and setupData and the email lookups read them
         * back by DATA_KEY and EMAIL_KEY.
         */
        fun newInstance(data: EmailResponse.Data?, emailToConfirm: String): ConfirmEmailFragment {
            val args: Bundle = Bundle()
            val f: ConfirmEmailFragment = ConfirmEmailFragment()
            args.putSerializable(DATA_KEY, data)
            args.putString(EMAIL_KEY, emailToConfirm)
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_confirm_email
    }

}
