/*
 * Asks the network service whether a partner issue exists, running the call on the io scheduler
 * and handling the reply on the main thread. It drives the view only through viewState: a progress
 * dialog around the call, then the next page, a toast, or a generic error toast.
 */
package ru.zaldafen.puntopago.telcell.fragments.contact.page_1

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class UserContactRequisitePresenter : MvpPresenter<UserContactRequisiteView>() {

    fun checkIfPartnerIssueExists(partner: Int?, loan: String?) {
        viewState.showProgressDialog(true)
        NetworkServices
            .checkIfPartnerIssueExists(partner, loan)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // region data
                when (it.data.result) {
                    // Result 0 opens the next page with the whole response, 1 shows the server's
                    // error text, and any other code falls to the generic error.
                    0 -> {
                        viewState.showNextFragment(it)
                    }

                    1 -> {
                        viewState.showToast(it.data.error)
                    }

                    else -> {
                        standardErrorHandler()
                    }
                }
                // endregion data
                viewState.showProgressDialog(false)
            }, {
                it.printStackTrace()
                standardErrorHandler()
            })
    }

    /**
     * This hides the progress dialog itself, so the failure path that skips the final hide still
     * closes it.
     */
    private fun standardErrorHandler() {
        viewState.showProgressDialog(false)
        viewState.showToast(Strings.getInstance().errorRepeatLater())
    }
}
