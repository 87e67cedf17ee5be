package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import moxy.InjectViewState
import moxy.MvpPresenter

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.domain.BalanceDataPersister
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

import rx.android.schedulers.AndroidSchedulers

/**
 * The wallet (type 0) and the bound cards, first as stored, then as the server returns them (and
 * stored, as the choice of the default reads them from the store).
 */
@InjectViewState
class DefaultPaymentMethodsPresenter : MvpPresenter<DefaultPaymentMethodsView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setupUi()
    }

    fun loadBalance() {
        showAccounts(DbHelper.getInstance().balanceData)
        viewState.showSyncProgress(true)
        NetworkServices.getBalanceData()
            .map { if (it.emoneyAccount?.dataList != null) BalanceDataPersister.call(it) else it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showSyncProgress(false)
                // An empty reply (a failed request) keeps what is shown and stored.
                if (it?.emoneyAccount?.dataList != null) showAccounts(it)
            }, {
                it.printStackTrace()
                viewState.showSyncProgress(false)
            })
    }

    private fun showAccounts(balanceData: BalanceData?) {
        val accounts = balanceData?.emoneyAccount?.dataList ?: return
        accounts.firstOrNull { it.type == EmoneyData.ACCOUNT }?.let {
            viewState.setBalance(it.doubleBalance)
            viewState.showBalance(it.balance)
        }
        viewState.onTypesLoaded(ArrayList(accounts.filter { it.type != EmoneyData.ACCOUNT }))
    }
}
