/*
 * Checks an email confirmation code against the server. It shows a progress dialog, sends the
 * ConfirmData through NetworkServices.checkConfirmationCode and hides the dialog again on every
 * outcome. A zero result calls onSuccess and logs an analytics event. A non-zero result or a
 * thrown error calls onError.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.confirmation

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.AnalyticsType
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmData
import ru.zaldafen.puntopago.telcell.models.email.confirm.ConfirmEmailResponse

import rx.functions.Action1

@InjectViewState
class ConfirmEmailPresenter : MvpPresenter<ConfirmEmailView>() {
    fun checkConfirmationCode(data: ConfirmData) {
        viewState.showProgressDialog(true)
        NetworkServices
                .checkConfirmationCode(data)
                .subscribe(object : Action1<ConfirmEmailResponse> {
                    override fun call(response: ConfirmEmailResponse?) {
                        viewState.showProgressDialog(false)
                        // Any non-zero result counts as a rejected code.
                        if (response?.data!!.result != 0) {
                            viewState.onError()
                        } else {
                            viewState.onSuccess()
                            // The analytics event goes out only after a successful check.
                            NetworkServices.sendAnalytics(AnalyticsType.AppFlyerEvent(), "attach_email", null)
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        // A network or server failure reads to the view the same as a wrong code.
                        viewState.showProgressDialog(false)
                        viewState.onError()
                    }
                })
    }
}
