/*
 * Requests a confirmation code for an entered e-mail and reports the outcome to the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.email.EmailData

@InjectViewState
class AddOrChangeEmailPresenter : MvpPresenter<AddEmailView>() {
    fun confirmOrChangeEmail(emailData: EmailData) {
        viewState.showProgressDialog(true)

        NetworkServices.requestConfirmCodeForEmail(emailData)
                .subscribe({ response ->
                    viewState.showProgressDialog(false)

                    // A response listing errors shows the first error's text instead of
                    // succeeding; a null or empty list counts as success and forwards
                    // response.data.
                    if (!response.errorData.isNullOrEmpty()) {
                        viewState.showToast(response.errorData!![0].text)
                    } else {
                        viewState.onSuccess(response.data)
                    }
                }, { error ->
                    viewState.showProgressDialog(false)
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                })
    }
}
