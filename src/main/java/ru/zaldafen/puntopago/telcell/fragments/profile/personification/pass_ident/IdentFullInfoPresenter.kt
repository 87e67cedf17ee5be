/*
 * Drives the identification screen. Each method sends identity data or a document number to
 * network services and turns the reply into view commands. Both requests show a progress dialog
 * first and hide it on the success and error paths, so keep that pairing when adding branches.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_2.StepTwoFragment
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

@InjectViewState
class IdentFullInfoPresenter : MvpPresenter<IdentFullInfoView>() {

    /**
     * A reply result of 1 counts as failure and shows the server text or a generic message. Any
     * other value advances to step two and stores the returned identification id.
     */
    fun passIdent(data: StepOneData.Data) {
        viewState.showProgressDialog(true)
        NetworkServices.passUserIdent(data).subscribe(Action1 { identInfo ->
            viewState.showProgressDialog(false)

            if (identInfo.data!!.result == 1) {
                viewState.showToast(identInfo.errorData?.get(0)?.text ?: Strings.getInstance().identificationFailed())
            } else {
                // Needs a non-null, non-empty document because its first character is read. A
                // document starting with a letter passes true; one starting with a digit passes
                // false.
                viewState.switchFragment(StepTwoFragment.newInstance(!data.document!!.toCharArray()[0].isDigit()))

                Prefs.setIdentId(identInfo.data.identId)
            }
        }, Action1 {
            viewState.showProgressDialog(false)
            viewState.showToast(Strings.getInstance().identificationFailed())
        })
    }

    fun getUserInfo(userDoc: String) {
        viewState.showProgressDialog(true)
        NetworkServices.getCitizenInfo(userDoc)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userInfo ->
                viewState.showProgressDialog(false)

                // Result 0 shows the data and then reveals the extra container. Result 2 opens the
                // map dialog. Anything else ends in a dialog with the server's error text if
                // present, or a generic retry message. A null reply fails every check and gets the
                // generic message.
                if (userInfo?.result == 0) {
                    viewState.showUserData(userInfo)

                    viewState.showAdditionalContainer()

                    return@subscribe
                }

                // Ошибка с текстом результата
                if (userInfo?.result == 1 && (userInfo.error?.isNotEmpty() == true)) {
                    viewState.showDialog(userInfo.error!!)

                    return@subscribe
                }

                if (userInfo?.result == 2) {
                    viewState.showMapDialog()
                    return@subscribe
                }

                // Reached for result 1 with empty error text, or for any other code. For example,
                // result 3 with error "x" shows "x", while result 1 with "" shows the retry
                // message.
                if (userInfo?.error != null && userInfo.error!!.isNotEmpty()) {
                    viewState.showDialog(userInfo.error!!)
                    return@subscribe
                } else {
                    viewState.showDialog(Strings.getInstance().errorRepeatLater())
                }
            }, { err ->
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
                err.printStackTrace()
            })
    }
}
