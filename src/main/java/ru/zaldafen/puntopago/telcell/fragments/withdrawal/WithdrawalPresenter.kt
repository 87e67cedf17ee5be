package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices

@InjectViewState
class WithdrawalPresenter : BaseMvpPresenter<WithdrawalView>() {
    private var cancelCommissionRequest: (() -> Unit)? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Progress is shown before the request and hidden on both success and failure, so it never
        // outlives the request.
        viewState.showWithdrawalProgress(true)
        val commissionRequest = NetworkServices.getWithdrawalCommission().subscribe({
            viewState.showWithdrawalProgress(false)
            viewState.setWithdrawalCommission(it)
        }, {
            viewState.showWithdrawalProgress(false)
            // On failure no commission is set, so the label keeps its previous text.
            it.printStackTrace()
        })
        cancelCommissionRequest = { commissionRequest.unsubscribe() }
    }

    override fun onDestroy() {
        cancelCommissionRequest?.invoke()
        super.onDestroy()
    }
}
