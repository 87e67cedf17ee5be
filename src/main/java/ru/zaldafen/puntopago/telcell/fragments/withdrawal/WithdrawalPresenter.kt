/*
 * Loads the withdrawal commission once, when the first view attaches. The overlay is shown before
 * the request and hidden on either outcome, and a successful result string is passed to
 * setWithdrawalCommission.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import rx.Subscription

@InjectViewState
class WithdrawalPresenter : BaseMvpPresenter<WithdrawalView>() {
    private var commissionSubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showWithdrawalProgress(true)
        commissionSubscription = NetworkServices.getWithdrawalCommission().subscribe({
            viewState.showWithdrawalProgress(false)
            viewState.setWithdrawalCommission(it)
        }, {
            // On failure no commission text is set and the error is only printed.
            viewState.showWithdrawalProgress(false)
            it.printStackTrace()
        })
    }

    /**
     * Unsubscribing before super stops a request that is still running from reaching viewState
     * after the presenter is destroyed.
     */
    override fun onDestroy() {
        commissionSubscription?.unsubscribe()
        super.onDestroy()
    }
}
