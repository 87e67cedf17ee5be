/*
 * Shows the screen where the user enters an e-mail address, pre-filled with the stored one when
 * present, and sends it off to get a confirmation code. When the address is valid, the click
 * handler builds EmailData and calls AddOrChangeEmailPresenter.confirmOrChangeEmail. The presenter
 * answers through the AddEmailView callbacks here. Either success callback opens
 * ConfirmEmailFragment with the address currently in the field.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_add_email.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation.ConfirmEmailFragment
import ru.zaldafen.puntopago.telcell.models.email.EmailData
import ru.zaldafen.puntopago.telcell.models.email.EmailResponse
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils

const val ADD_EMAIL_INIT_FRAGMENT = "MAILINITFRAG"

class AddOrChangeEmailFragment : BaseFragment(), AddEmailView {
    @InjectPresenter
    lateinit var presenter: AddOrChangeEmailPresenter

    /**
     * Set from the stored address before setupUi runs, which relies on it to choose the prefilled
     * text and the button label.
     */
    private var hasEmail = false
    private var oldEmail: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupHasEmail()
        setupUi()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_email
    }

    private fun setupHasEmail() {
        oldEmail = DbHelper.getInstance()?.additionalData?.email
        // Null and empty stored values both leave hasEmail false.
        hasEmail = oldEmail?.isNotEmpty() == true
    }

    private fun setupUi() {
        e_mail_address.text = strings.eMailAddress()
        confirm_email_description.text = strings.messageWithConfirmationCodeWillBeSentToThisAddress()

        confirm.setOnClickListener {
            // The validator sees the untrimmed field text; only the value put into EmailData is
            // trimmed.
            if (!ValidationUtils.isEmailValid(email.text.toString())) {
                showToast(strings.invalidEmail())
            } else {
                val emailData = EmailData().apply {
                    email = this@AddOrChangeEmailFragment.email.text.toString().trim()
                }

                presenter.confirmOrChangeEmail(emailData)
            }
        }

        if (hasEmail) {
            DbHelper.getInstance().additionalData.email
        }

        // With a stored address the field starts filled and the button reads as change; otherwise
        // it reads as confirm.
        if (hasEmail) {
            with(email) {
                setText(oldEmail)
            }

            with(confirm) {
                text = strings.change()
            }
        } else {
            with(confirm) {
                text = strings.confirm()
            }
        }

        clear.setOnClickListener {
            email.setText("")
        }
    }

    override fun onSuccess(data: EmailResponse.Data?) {
        switchFragment(ConfirmEmailFragment.newInstance(data, email.text.toString()), true)
    }

    /**
     * This response's contents are not passed on; the next screen gets a freshly constructed
     * EmailResponse.Data instead.
     */
    override fun onSuccess(response: ConfirmEmailResponse) {
        switchFragment(ConfirmEmailFragment.newInstance(EmailResponse.Data(), email.text.toString()), true)
    }

    companion object {
        fun newInstance(): AddOrChangeEmailFragment {
            return AddOrChangeEmailFragment()
        }
    }
}
